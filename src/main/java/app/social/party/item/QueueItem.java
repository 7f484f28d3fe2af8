/*
 * Describes a queued song as a timed party item, with its duration, id, parts, and its downloaded,
 * playable and playing states.
 */
package app.social.party.item;

import com.misalia.shared.model.Song;

import app.experiments.tracking.Timed;

import java.util.List;

public interface QueueItem extends PartyItem, Timed {
    Song getSong();

    @Override
    Long getDuration();

    boolean isDownloaded();

    boolean isPlayable();

    boolean isPlaying();

    String getId();

    List<QueueItemPart> parts();
}
