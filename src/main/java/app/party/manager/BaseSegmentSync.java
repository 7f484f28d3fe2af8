/*
 * Brings a queue item's parts in line with the audio segments stored locally for its song.
 * Existing parts are kept by sequence number, a new part is built for each segment that has none,
 * and a copy of the item holding the full list goes back into the queue. The clock, party session
 * and app session are held weakly, so each step first checks that they still exist. Subclasses
 * decide when this runs through sync().
 */
package app.party.manager;

import com.misalia.shared.model.AudioSegment;
import com.misalia.shared.model.Song;

import app.music.loader.WeakOptional;
import app.party.download.SongFilesManager;
import app.party.script.PartyPaths;
import app.social.party.PartySession;
import app.social.party.item.QueueItem;
import app.social.party.item.QueueItemPart;
import app.social.party.item.SimpleContentIdentifier;
import app.social.party.item.SimpleQueueItemPart;
import app.social.party.item.ZalreTorQueueItemImpl;
import app.timesync.SwitchingClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseSegmentSync {

    protected final WeakOptional<SwitchingClock> trackHolder;
    protected final WeakOptional<PartySession> partyHolder;
    protected final WeakOptional<app.party.session.PartySession> appHolder;

    public BaseSegmentSync(SwitchingClock intervalTimeline, PartySession timeline,
            app.party.session.PartySession app) {
        trackHolder = WeakOptional.of(intervalTimeline);
        partyHolder = WeakOptional.of(timeline);
        appHolder = WeakOptional.of(app);
    }

    protected void syncSegments(SongFilesManager songFiles, QueueItem item) {
        final app.party.session.PartySession app = appHolder.get();
        final PartySession session = partyHolder.get();
        if (app == null || session == null) {
            return;
        }

        final Song song = item.getSong();
        final List<AudioSegment> presentSegments = songFiles.loadSegments(song);
        final List<QueueItemPart> parts = item.parts();
        // Equal counts mean the item is left as it is. A null parts list always goes on to the
        // rebuild.
        if (parts != null && presentSegments.size() == parts.size()) {
            // nothing to do!
            return;
        }

        // With no segments on disk there is nothing to build parts from, so the item keeps its
        // current parts.
        if(presentSegments.isEmpty()) {
            return;
        }

        final Map<Integer, QueueItemPart> oldSegments = indexPartsById(parts);
        final List<QueueItemPart> newSegments = new ArrayList<>(presentSegments.size());

        // index is both the position in presentSegments and the sequence looked up among the old
        // parts. Example: old parts with sequences 0 and 1 and four segments keep those two parts
        // and build new ones for 2 and 3.
        int index = 0;
        for (AudioSegment s : presentSegments) {
            final QueueItemPart oldSegment = oldSegments.get(index);

            if (oldSegment != null) {
                newSegments.add(oldSegment);
            } else {
                final SimpleQueueItemPart.SimpleQueueItemPartBuilder segment = new SimpleQueueItemPart.SimpleQueueItemPartBuilder();
                // The duration in ms is the frame count times 23.219954, truncated, so 100 frames
                // give 2321 ms.
                segment.withDurationMs((long) (s.frameCount() * 23.219954F));
                segment.withQueueItemKey(item.key());
                final SimpleContentIdentifier.SimpleContentIdentifierBuilder contentId =
                        new SimpleContentIdentifier.SimpleContentIdentifierBuilder();
                contentId.withIdentifier(song.id() + ":" + index);
                segment.withContentId(contentId.build());
                segment.withSequence(index);
                segment.withUri(PartyPaths.segmentUrl(song, s, app.getInfo().code()));
                newSegments.add(segment.build());
            }

            index++;
        }

        // The cast throws ClassCastException if createItem returns another type. The updated copy
        // is added back to the queue.
        final ZalreTorQueueItemImpl itemWithSegmentsSet = (ZalreTorQueueItemImpl) session.getQueue().createItem(item);
        // The copy's duration comes from the song, not from the sum of the part durations.
        itemWithSegmentsSet.setDurationMs((long) song.duration());
        itemWithSegmentsSet.setParts(newSegments);
        session.getQueue().addItem(itemWithSegmentsSet);
    }

    /**
     * Keys each part by its sequence number, and a later part with the same sequence replaces an
     * earlier one. A null list yields an empty map, so every segment then gets a new part.
     */
    protected static Map<Integer, QueueItemPart> indexPartsById(List<QueueItemPart> presentSegments) {
        if (presentSegments == null) {
            return Collections.emptyMap();
        }
        Map<Integer, QueueItemPart> hashMap = new HashMap<>();
        for (QueueItemPart part : presentSegments) {
            hashMap.put(part.getSequence(), part);
        }
        return hashMap;
    }

    public abstract void sync();
}
