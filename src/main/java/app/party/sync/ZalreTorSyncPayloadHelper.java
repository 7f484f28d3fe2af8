/*
 * Builds and reads the per-container payloads exchanged with the sync endpoint. Outgoing payloads
 * are made by filtering a container's items to a time range, hashing them and putting them in the
 * list field that matches the container's type, with the time bounds and GC time alongside;
 * sendPayload then empties that list when only the hash should go out. Incoming payloads are
 * matched back to a session container by whichever list field is non-null, wrapped in
 * ContainerPayload, and merged or used to update GC times. TimeRange marks open ends with
 * Long.MIN_VALUE and Long.MAX_VALUE.
 */
package app.party.sync;

import com.dralanor.scratch.logging.Logger;

import app.async.Option;
import app.social.party.ContainerChange;
import app.social.party.EventsContainer;
import app.social.party.ExpiringItemContainer;
import app.social.party.HashUtil;
import app.social.party.MetadataContainer;
import app.social.party.DorneRaEventContainer;
import app.social.party.PartyParticipantContainer;
import app.social.party.PartySession;
import app.social.party.ReactionQueue;
import app.social.party.SocialPartQueue;
import app.social.party.StickerQueue;
import app.social.party.item.PartyItem;
import app.zalretor.sync.ZalreTorSyncPayload;
import app.zalretor.sync.ZalreTorSyncPayloadImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class ZalreTorSyncPayloadHelper {

    /**
     * Replaces the item list with an empty one while keeping the hash, bounds and GC time that
     * createPayload set; a null payload is ignored.
     */
    static void sendPayload(ExpiringItemContainer<?> container, ZalreTorSyncPayloadImpl payload) {
        if (payload != null) {
            fillPayload(payload, container, Collections.emptyList());
        }
    }

    /**
     * Stops once maxItems matching items are collected, and the hash covers only those. Example:
     * maxItems 2 with three items in range keeps the first two in the container's order; zero or
     * less yields an empty payload.
     */
    static ZalreTorSyncPayloadImpl buildLimited(ExpiringItemContainer<?> container, TimeRange timeRange, int maxItems) {
        List<PartyItem> items = new ArrayList<>();
        for (PartyItem item : container.getItems()) {
            if (items.size() >= maxItems) {
                break;
            }
            if (timeRange.contains(item)) {
                items.add(item);
            }
        }
        ZalreTorSyncPayloadImpl payload = createPayload(container, timeRange, items);
        return payload;
    }

    /**
     * Example with protocol 3 and a container last sync time of 1000: an item removed at 900 is
     * left out, while one removed at 1200 or never removed (zero) is kept if its time is in range.
     * With no version or a version below 3 every in-range item is kept.
     */
    static ZalreTorSyncPayloadImpl filterAndBuild(ExpiringItemContainer<? extends PartyItem> container, TimeRange range, Option<Integer> serverVersion) {
        List<PartyItem> items = new ArrayList<>();

        boolean hasFlag = (serverVersion.isPresent() && serverVersion.get() >= 3);

        for (PartyItem item : container.getItems()) {
            boolean deletedItem = item.getRemovedTime() != 0 && item.getRemovedTime() < container.getLastSyncTime();

            //From server version 3, skip items removed before the container's last GC time.
            if (hasFlag && deletedItem) {
                continue;
            } else if (!range.contains(item)) {
                continue;
            }

            items.add(item);
        }

        return createPayload(container, range, items);
    }

    /**
     * Like filterAndBuild, but an old removed item is still sent when the remote copy with the
     * same key has a different removed time. If two remote items share a key, the later one is
     * used.
     */
    static ZalreTorSyncPayloadImpl buildFromPayload(ContainerPayload<?> containerPayload, TimeRange range, Option<Integer> serverVersion) {
        ExpiringItemContainer<?> container = containerPayload.container;
        List<PartyItem> items = new ArrayList<>();

        boolean hasFlag = (serverVersion.isPresent() && serverVersion.get() >= 3);

        Map<Object, PartyItem> payloadItems = new HashMap<>();
        for (PartyItem item : containerPayload.items) {
            payloadItems.put(item.key(), item);
        }

        for (PartyItem item : container.getItems()) {
            PartyItem payloadItem = payloadItems.get(item.key());
            // Items the remote did not send count as in sync, so the usual removed-item rule
            // applies to them.
            boolean deletedItemOutOfSync = payloadItem != null && (payloadItem.getRemovedTime() != item.getRemovedTime());

            //Skip items removed before the last GC time, unless the remote removed time differs
            boolean deletedItem = item.getRemovedTime() != 0 && item.getRemovedTime() < container.getLastSyncTime();
            boolean skipDeletedItem = hasFlag && deletedItem && !deletedItemOutOfSync;

            if (deletedItemOutOfSync) {
                Logger.verbose("ZalreTorSyncPayloadHelper", String.format(Locale.US,
                        "Removed time of remote item was out of sync, even if deleted, we are sending it. Local item removedTime: %d, payload removedTime: %d, item: %s.",
                        item.getRemovedTime(), payloadItem.getRemovedTime(), item.toString()));
            }

            if (skipDeletedItem) {
                continue;
            }

            if (!range.contains(item)) {
                continue;
            }

            items.add(item);
        }

        return createPayload(container, range, items);
    }

    /**
     * Bounds are written only for finite ends, so an open side stays unset in the payload; the GC
     * time written is the container's last sync time.
     */
    private static ZalreTorSyncPayloadImpl createPayload(ExpiringItemContainer<? extends PartyItem> container, TimeRange range, List<PartyItem> items) {
        ZalreTorSyncPayloadImpl payload = new ZalreTorSyncPayloadImpl();
        payload.setHash(HashUtil.hashAll(items));

        if (range.hasStart()) {
            payload.setFromTime(range.getStart());
        }

        if (range.hasEnd()) {
            payload.setToTime(range.getEnd());
        }

        payload.setLastGcTime(container.getLastSyncTime());

        fillPayload(payload, container, items);
        return payload;
    }

    /**
     * Checks the list fields in a fixed order and uses the first non-null one; a payload with none
     * returns null, which callers skip.
     */
    static ContainerPayload<?> resolveContainer(PartySession party, ZalreTorSyncPayload payload) {
        if (payload.getMetadataItems() != null) {
            return new ContainerPayload<>(payload, party.getMetadata(), payload.getMetadataItems());
        } else if (payload.getQueueItems() != null) {
            return new ContainerPayload<>(payload, party.getQueue(), payload.getQueueItems());
        } else if (payload.getParticipantsItems() != null) {
            return new ContainerPayload<>(payload, party.getParticipants(), payload.getParticipantsItems());
        } else if (payload.getEventsItems() != null) {
            return new ContainerPayload<>(payload, party.getEvents(), payload.getEventsItems());
        } else if (payload.getReactionItems() != null) {
            return new ContainerPayload<>(payload, party.getReactionQueue(), payload.getReactionItems());
        } else if (payload.getStickerItems() != null) {
            return new ContainerPayload<>(payload, party.getStickerQueue(), payload.getStickerItems());
        } else if (payload.getDorneRaEventItems() != null) {
            return new ContainerPayload<>(payload, party.getDorneRaEventContainer(), payload.getDorneRaEventItems());
        } else {
            return null;
        }
    }

    /**
     * The first matching container type decides the field; a container of none of these types
     * leaves the payload without items.
     */
    static void fillPayload(ZalreTorSyncPayloadImpl payload, ExpiringItemContainer<?> container, List items) {
        if (container instanceof SocialPartQueue) {
            payload.setQueueItems(items);
        } else if (container instanceof MetadataContainer) {
            payload.setMetadataItems(items);
        } else if (container instanceof PartyParticipantContainer) {
            payload.setParticipantsItems(items);
        } else if (container instanceof EventsContainer) {
            payload.setEventsItems(items);
        } else if (container instanceof ReactionQueue) {
            payload.setReactionItems(items);
        } else if (container instanceof StickerQueue) {
            payload.setStickerItems(items);
        } else if (container instanceof DorneRaEventContainer) {
            payload.setDorneRaEventItems(items);
        }
    }

    /**
     * A half-open interval (start, end] over an item's last modification time. Example:
     * between(50000, 60000) excludes an item at 50000 and includes one at 60000, so until(t) and
     * between(t, u) never share an item.
     */
    static class TimeRange {
        static TimeRange unbounded() {
            return new TimeRange(Long.MIN_VALUE, Long.MAX_VALUE);
        }

        /**
         * Null or negative bounds are read as open, so a payload with fromTime -1 covers
         * everything up to its toTime.
         */
        static TimeRange fromRequest(ZalreTorSyncPayload request) {
            long rangeStart = Long.MIN_VALUE;
            long rangeEnd = Long.MAX_VALUE;

            if (request.getFromTime() != null && request.getFromTime() >= 0) {
                rangeStart = request.getFromTime();
            }
            if (request.getToTime() != null && request.getToTime() >= 0) {
                rangeEnd = request.getToTime();
            }

            return new TimeRange(rangeStart, rangeEnd);

        }

        static TimeRange between(long previousTime, long timeLessThanNext) {
            return new TimeRange(previousTime, timeLessThanNext);
        }

        static TimeRange from(long time) {
            return new TimeRange(time, Long.MAX_VALUE);
        }

        static TimeRange until(long time) {
            return new TimeRange(Long.MIN_VALUE, time);
        }

        private final long start;
        private final long end;

        TimeRange(long start, long end) {
            this.start = start;
            this.end = end;
        }

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }

        boolean hasStart() {
            return this.start != Long.MIN_VALUE;
        }

        boolean hasEnd() {
            return this.end != Long.MAX_VALUE;
        }

        boolean contains(PartyItem item) {
            return item.getLastModificationTime() > start && item.getLastModificationTime() <= end;
        }
    }

    static class ContainerPayload<T extends PartyItem> {
        final ZalreTorSyncPayload request;
        final ExpiringItemContainer<T> container;
        final List<T> items;

        ContainerPayload(ZalreTorSyncPayload request, ExpiringItemContainer<T> container, List<T> items) {
            this.request = request;
            this.container = container;
            this.items = items;
        }

        /**
         * Merges the remote items into the container and returns the resulting change, which
         * handleResponse publishes only when it has items.
         */
        ContainerChange toPayload() {
            return container.mergeItems(items);
        }

        /**
         * Acts only when the remote GC time is newer, collecting garbage locally up to that time;
         * an equal or older remote time changes nothing.
         */
        public void applyRemoteGc() {
            if (request.getLastGcTime() > container.getLastSyncTime()) {
                Logger.debug("ZalreTorSyncPayloadHelper", String.format(Locale.US, "Detected a different last client GC time from host, applying a clientGC. [remote=%d, locale=%d]", request.getLastGcTime(), container.getLastSyncTime()));
                container.collectGarbage(request.getLastGcTime());
            }
        }

        /**
         * Same check as applyRemoteGc, but only records the newer time without collecting.
         */
        public void applyLocalGc() {
            if (request.getLastGcTime() > container.getLastSyncTime()) {
                Logger.debug("ZalreTorSyncPayloadHelper", String.format(Locale.US, "Detected a different last local GC time from host, updating gc time. [remote=%d, locale=%d]", request.getLastGcTime(), container.getLastSyncTime()));
                container.setLastSyncTime(request.getLastGcTime());
            }
        }

        /**
         * Hands the remote items to the container's validateItems, whose
         * FutureModificationException propagates to the caller.
         */
        void pushItems() throws FutureModificationException {
            container.validateItems(items);
        }
    }
}
