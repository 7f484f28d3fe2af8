/*
 * One timed part of a queue item, with its sequence, queue item key, content id, URI and duration.
 */
package app.social.party.item;

import app.experiments.tracking.Timed;

public interface QueueItemPart extends Timed {
    int getSequence();

    String getQueueItemKey();

    ContentIdentifier getContentId();

    String uri();

    @Override
    public Long getDuration();

}
