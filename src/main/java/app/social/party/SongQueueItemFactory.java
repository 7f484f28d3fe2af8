/*
 * Builds new queue items whose key is the song id plus a freshly generated id in base 36. The
 * timestamp argument only becomes the sort value.
 */
package app.social.party;

import com.misalia.shared.model.Song;

import app.social.party.item.QueueItem;
import app.social.party.item.ZalreTorQueueItemImpl;

public class SongQueueItemFactory {
    public static QueueItem createQueueItem(Song song, long timestamp, String creatorKey) {
        ZalreTorQueueItemImpl ret = new ZalreTorQueueItemImpl();
        // Draws a new generated id for the key rather than using the timestamp argument.
        ret.setKey(buildItemId(song, getTimestamp()));
        ret.setSong(song);
        ret.setDurationMs((long)song.duration());
        ret.setSortValue(timestamp);
        ret.setCreatorParticipantKey(creatorKey);
        return ret;
    }

    public static Long getTimestamp() {
        return IdGenerator.nextId();
    }

    public static String buildItemId(Song song, long timestamp) {
        // Example: song id abc with the value 1295 gives abc_zz.
        return song.id() + "_" + Long.toString(timestamp, 36);
    }
}
