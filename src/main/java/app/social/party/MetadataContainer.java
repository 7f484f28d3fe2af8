/*
 * Stores party-wide settings as key/value metadata items whose values are text. Each setter builds
 * a new item under a fixed key and passes it to addItem. Each getter looks the key up with getItem
 * or findItem, then parses the text, or falls back to a default when the item is absent or
 * unparsable. Flags are written as "true"/"false", counts and versions as decimal, and permissions
 * as enum names. Script positions are name and number joined by ";;;", and video room info is JSON
 * text. The factory hooks copy items through toRecord and recompute a replication hash over key,
 * times and value.
 */
package app.social.party;

import app.analytics.AnalyticsReporter;
import app.async.Future;
import app.async.Observable;
import app.async.Option;
import app.async.Unit;
import app.renritor.VideoRoomInfo;
import app.renritor.VideoRoomInfoMapper;
import app.social.party.item.MetadataItemInfo;
import app.social.party.item.ZalreTorMetadataItem;
import app.music.loader.WeakOptional;
import app.di.Container;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.regex.Pattern;

public class MetadataContainer extends ExpiringItemContainer<MetadataItemInfo> {
    /**
     * Separator for multi-part values, used by both join and split, so a name that itself contains
     * ";;;" would not round-trip.
     */
    private static final Pattern SEPARATOR_PATTERN = Pattern.compile(";;;");

    /**
     * Immutable pair of session id and reference key, built from two metadata items by
     * getDorneRaSession.
     */
    public static class DorneRaSession {
        private final String sessionId;
        private final String sessionRefKey;

        public DorneRaSession(String sessionId, String sessionRefKey) {
            this.sessionId = sessionId;
            this.sessionRefKey = sessionRefKey;
        }

        public String getSessionId() {
            return this.sessionId;
        }

        public String getSessionRefKey() {
            return this.sessionRefKey;
        }

        /**
         * Equal only when both strings match; Objects.equals lets either field be null.
         */
        @Override
        public boolean equals(Object o) {
            boolean equal = true;
            if (this == o) {
                return true;
            }
            if (o == null || DorneRaSession.class != o.getClass()) {
                return false;
            }
            DorneRaSession that = (DorneRaSession) o;
            if (!Objects.equals(this.sessionId, that.sessionId) || !Objects.equals(this.sessionRefKey, that.sessionRefKey)) {
                equal = false;
            }
            return equal;
        }

        @Override
        public int hashCode() {
            return Objects.hash(new Object[]{this.sessionId, this.sessionRefKey});
        }
    }

    /**
     * Named position serialized as name;;;position, e.g. ("intro", 42) becomes "intro;;;42".
     */
    public static class ScriptPosition {
        public final String name;
        public final long position;

        public ScriptPosition(String name, long position) {
            this.name = name;
            this.position = position;
        }

        /**
         * Needs at least two parts. Text with no separator, or a trailing one as in "intro;;;",
         * leaves parts[1] missing and throws ArrayIndexOutOfBoundsException. A non-numeric second
         * part throws NumberFormatException, and any parts after the second are ignored.
         */
        public static ScriptPosition parse(String string) {
            String[] parts = MetadataContainer.split(string);
            return new ScriptPosition(parts[0], Long.parseLong(parts[1]));
        }

        public String serialize() {
            long pos = this.position;
            return MetadataContainer.join(this.name, Long.toString(pos));
        }

        @Override
        public boolean equals(Object o) {
            boolean equal = true;
            if (this == o) {
                return true;
            }
            if (o == null || ScriptPosition.class != o.getClass()) {
                return false;
            }
            ScriptPosition that = (ScriptPosition) o;
            if (this.position != that.position) {
                return false;
            }
            if (this.name != null) {
                equal = this.name.equals(that.name);
            } else if (that.name != null) {
                equal = false;
            }
            return equal;
        }

        /**
         * Gives a null name 0 and folds the long the same way Long.hashCode does, consistent with
         * equals.
         */
        @Override
        public int hashCode() {
            return ((this.name != null ? this.name.hashCode() : 0) * 31) + ((int) (this.position ^ (this.position >>> 32)));
        }
    }

    public MetadataContainer(Container container) {
        super(container);
    }

    /**
     * Puts the separator only between items, so join("a", "b") is "a;;;b" and a single item comes
     * back unchanged.
     */
    private static String join(String... strings) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strings.length; i++) {
            sb.append(strings[i]);
            if (i != strings.length - 1) {
                sb.append(";;;");
            }
        }
        return sb.toString();
    }

    /**
     * Pattern.split drops trailing empty strings, so split("a;;;") yields just ["a"].
     */
    private static String[] split(String entry) {
        return SEPARATOR_PATTERN.split(entry);
    }

    /**
     * Hashes key, sort value, removed time, modification time and value, in that order;
     * combineHash is order-sensitive, so reordering changes every hash.
     */
    private int computeHash(MetadataItemInfo item) {
        return HashUtil.combineHash(HashUtil.hashString(item.key()), HashUtil.hashLong(item.getSortValue()), HashUtil.hashLong(item.getRemovedTime()), HashUtil.hashLong(item.getLastModificationTime()), HashUtil.hashString(item.value()));
    }

    /**
     * A missing action item means HOST. A stored value that is not a PermissionLevel name makes
     * valueOf throw IllegalArgumentException, and a null value throws NullPointerException.
     */
    private ZalreTorPermissions.PermissionLevel getActionType(String key) {
        MetadataItemInfo item = getItem(key);
        if (item == null) {
            return ZalreTorPermissions.PermissionLevel.HOST;
        }
        return ZalreTorPermissions.PermissionLevel.valueOf(item.value());
    }

    /**
     * Writes the enum name, which getActionType reads back with valueOf.
     */
    private void setActionType(String actionKey, ZalreTorPermissions.PermissionLevel permissionLevel) {
        ZalreTorMetadataItem item = new ZalreTorMetadataItem();
        item.setKey(actionKey);
        item.setValue(permissionLevel.toString());
        addItem(item);
    }

    /**
     * The hash copied from item is overwritten by computeHash a few lines later, so the record's
     * hash reflects the fields just copied.
     */
    private ZalreTorMetadataItem toRecord(MetadataItemInfo item) {
        ZalreTorMetadataItem metadataItem = new ZalreTorMetadataItem();
        metadataItem.setKey(item.key());
        metadataItem.setRemovedTime(item.getRemovedTime());
        metadataItem.setValue(item.value());
        metadataItem.setReplicationHash(item.getReplicationHash());
        metadataItem.setLastModificationTime(item.getLastModificationTime());
        metadataItem.setSortValue(item.getSortValue());
        metadataItem.setReplicationHash(computeHash(item));
        return metadataItem;
    }

    @Override
    public String getContainerName() {
        return "metadata";
    }

    /**
     * Restamps only the modification time and rehashes, since that time feeds computeHash.
     */
    @Override
    protected MetadataItemInfo createItemAtTime(MetadataItemInfo item, long timestamp) {
        ZalreTorMetadataItem metadataItem = toRecord(item);
        metadataItem.setLastModificationTime(timestamp);
        metadataItem.setReplicationHash(computeHash(metadataItem));
        return metadataItem;
    }

    /**
     * Stamps version into both removed and modification times before rehashing.
     */
    @Override
    public MetadataItemInfo withUpdateTime(MetadataItemInfo item, long version) {
        ZalreTorMetadataItem metadataItem = toRecord(item);
        metadataItem.setRemovedTime(version);
        metadataItem.setLastModificationTime(version);
        metadataItem.setReplicationHash(computeHash(metadataItem));
        return metadataItem;
    }

    @Override
    public MetadataItemInfo createItem(MetadataItemInfo item) {
        return toRecord(item);
    }

    /**
     * Only the exact text "true" counts; an absent item or any other value reads as false, and
     * isOfflineMode follows the same rule.
     */
    public boolean isPartyPrivate() {
        MetadataItemInfo privateItem = getItem("party_private");
        return privateItem != null && Boolean.toString(true).equals(privateItem.value());
    }

    public boolean isOfflineMode() {
        MetadataItemInfo item = getItem("offline_mode");
        return item != null && Boolean.toString(true).equals(item.value());
    }

    /**
     * Compares against the literal "true", the same text setPaused writes through
     * Boolean.toString.
     */
    public boolean isPaused() {
        MetadataItemInfo item = getItem("paused");
        return item != null && "true".equals(item.value());
    }

    /**
     * While "paused" reads "true", returns that item's last modification time; otherwise returns
     * null, including when the item is absent.
     */
    public Long getPausedPosition() {
        MetadataItemInfo item = getItem("paused");
        if (item == null) {
            return null;
        }
        if ("true".equals(item.value())) {
            return Long.valueOf(item.getLastModificationTime());
        }
        return null;
    }

    /**
     * Defaults to true: repeat-all turns off only when the item is present and its value is not
     * "true".
     */
    public boolean isRepeatAll() {
        MetadataItemInfo item = getItem("repeat_all");
        if (item == null || "true".equals(item.value())) {
            return true;
        }
        return false;
    }

    public boolean isEnded() {
        return getEndedObservable().isPresent();
    }

    /**
     * Completes at once with Unit if the party has already ended. Otherwise it maps container
     * changes to Unit after passing each one through a predicate that rechecks isEnded on this
     * container.
     */
    public Future<Unit> observeEndedState() {
        if (isEnded()) {
            return Future.succeeded(Unit.INSTANCE);
        }
        // The container is reached through WeakOptional rather than captured directly; when it
        // yields nothing, the predicate below answers false.
        final WeakOptional<MetadataContainer> weakContainer = WeakOptional.of(this);
        return asObservable().doOnNext(new Observable.Predicate<ContainerChange<MetadataItemInfo>>() {
            @Override
            public boolean test(ContainerChange<MetadataItemInfo> it) {
                // only the first (and only) held container matters
                for (MetadataContainer container : weakContainer.asOptional()) {
                    return container.isEnded();
                }
                return false;
            }
        }).map(new Observable.Function<ContainerChange<MetadataItemInfo>, Unit>() {
            @Override
            public Unit apply(ContainerChange<MetadataItemInfo> value) {
                return Unit.INSTANCE;
            }
        }).toFuture();
    }

    /**
     * Returns the "ended" item's last modification time when its value is "true", and none when
     * the item is absent or holds any other text.
     */
    public Option<Long> getEndedObservable() {
        MetadataItemInfo potentialEndedChange = getItem("ended");
        if (potentialEndedChange == null || !"true".equals(potentialEndedChange.value())) {
            return Option.none();
        }
        return Option.some(Long.valueOf(potentialEndedChange.getLastModificationTime()));
    }

    /**
     * Reads four separate items; each action left unset falls back to HOST.
     */
    public ZalreTorPermissions getMusicActions() {
        ZalreTorPermissions.PermissionLevel addMusicPermission = getActionType("ADD_MUSIC");
        ZalreTorPermissions.PermissionLevel removeMusicPermission = getActionType("REMOVE_MUSIC");
        ZalreTorPermissions.PermissionLevel reorderMusicPermission = getActionType("REORDER_MUSIC");
        ZalreTorPermissions.PermissionLevel playerControlPermission = getActionType("PLAYER_CONTROL");
        return new ZalreTorPermissions(addMusicPermission, removeMusicPermission, reorderMusicPermission, playerControlPermission);
    }

    /**
     * Writes four separate items in order, then reports the new permissions to analytics; a null
     * permissions object throws before anything is written.
     */
    public void setMusicActions(ZalreTorPermissions permissions) {
        setActionType("ADD_MUSIC", permissions.getAddMusic());
        setActionType("REMOVE_MUSIC", permissions.getRemoveMusic());
        setActionType("REORDER_MUSIC", permissions.getReorderMusic());
        setActionType("PLAYER_CONTROL", permissions.getPlayerControl());
        AnalyticsReporter.getInstance().reportSocialPermissionsChange(permissions);
    }

    public void setOfflineMode(boolean offline) {
        ZalreTorMetadataItem zalreTorMetadataItem = new ZalreTorMetadataItem();
        zalreTorMetadataItem.setKey("offline_mode");
        zalreTorMetadataItem.setValue(Boolean.toString(offline));
        addItem(zalreTorMetadataItem);
    }

    public void setEnded(boolean ended) {
        ZalreTorMetadataItem zalreTorMetadataItem = new ZalreTorMetadataItem();
        zalreTorMetadataItem.setKey("ended");
        zalreTorMetadataItem.setValue(Boolean.toString(ended));
        addItem(zalreTorMetadataItem);
    }

    public void setPartyPrivate(boolean privateState) {
        ZalreTorMetadataItem zalreTorMetadataItem = new ZalreTorMetadataItem();
        zalreTorMetadataItem.setKey("party_private");
        zalreTorMetadataItem.setValue(Boolean.toString(privateState));
        addItem(zalreTorMetadataItem);
    }

    public void setPaused(boolean paused) {
        ZalreTorMetadataItem zalreTorMetadataItem = new ZalreTorMetadataItem();
        zalreTorMetadataItem.setKey("paused");
        zalreTorMetadataItem.setValue(Boolean.toString(paused));
        addItem(zalreTorMetadataItem);
    }

    public void setRepeatAll(boolean repeatAll) {
        ZalreTorMetadataItem zalreTorMetadataItem = new ZalreTorMetadataItem();
        zalreTorMetadataItem.setKey("repeat_all");
        zalreTorMetadataItem.setValue(Boolean.toString(repeatAll));
        addItem(zalreTorMetadataItem);
    }

    public void setParticipantLimit(int participantLimit) {
        ZalreTorMetadataItem zalreTorMetadataItem = new ZalreTorMetadataItem();
        zalreTorMetadataItem.setKey("participant_limit");
        zalreTorMetadataItem.setValue(Integer.toString(participantLimit));
        addItem(zalreTorMetadataItem);
    }

    /**
     * Both keys must be present; if either is missing the result is none.
     */
    public Option<DorneRaSession> getDorneRaSession() {
        MetadataItemInfo itemSessionId = (MetadataItemInfo) findItem("multi_sync_session_id").orNull();
        MetadataItemInfo itemSessionRefKey = (MetadataItemInfo) findItem("multi_sync_session_ref_key").orNull();
        if (itemSessionId == null || itemSessionRefKey == null) {
            return Option.none();
        }
        return Option.some(new DorneRaSession(itemSessionId.value(), itemSessionRefKey.value()));
    }

    /**
     * Both keys are passed in a single addItems call; a null session throws NullPointerException
     * before anything is added.
     */
    public void setDorneRaSession(DorneRaSession session) {
        ZalreTorMetadataItem itemSessionId = new ZalreTorMetadataItem();
        itemSessionId.setKey("multi_sync_session_id");
        itemSessionId.setValue(session.getSessionRefKey());
        ZalreTorMetadataItem itemSessionRefKey = new ZalreTorMetadataItem();
        itemSessionRefKey.setKey("multi_sync_session_ref_key");
        itemSessionRefKey.setValue(session.getSessionId());
        addItems(Arrays.asList(new MetadataItemInfo[]{itemSessionId, itemSessionRefKey}));
    }

    /**
     * Collects whichever of the two session items exist and passes them to updateItems; when
     * neither exists, nothing is called.
     */
    public void clearDorneRaSession() {
        ArrayList<MetadataItemInfo> items = new ArrayList<>();
        MetadataItemInfo itemSessionId = getItem("multi_sync_session_id");
        if (itemSessionId != null) {
            items.add(itemSessionId);
        }
        MetadataItemInfo itemSessionRefKey = getItem("multi_sync_session_ref_key");
        if (itemSessionRefKey != null) {
            items.add(itemSessionRefKey);
        }
        if (!items.isEmpty()) {
            updateItems(items);
        }
    }

    /**
     * The value is the JSON text that setVideoRoomInfo writes; it is parsed and converted back
     * through VideoRoomInfoMapper.
     */
    public Option<VideoRoomInfo> getVideoRoomInfo() {
        MetadataItemInfo item = (MetadataItemInfo) findItem("video_room_info").orNull();
        if (item == null) {
            return Option.none();
        }
        return Option.some(VideoRoomInfoMapper.fromValue(com.dralanor.scratch.ScratchConfiguration.getJsonReaderFactory().parse(item.value()).getObject()));
    }

    /**
     * A null argument hands any existing item to updateItem instead of writing a new value; with
     * no existing item it does nothing.
     */
    public void setVideoRoomInfo(VideoRoomInfo videoRoomInfo) {
        if (videoRoomInfo == null) {
            MetadataItemInfo existing = getItem("video_room_info");
            if (existing != null) {
                updateItem(existing);
            }
            return;
        }
        String value = VideoRoomInfoMapper.toValue(videoRoomInfo).toString();
        ZalreTorMetadataItem item = new ZalreTorMetadataItem();
        item.setKey("video_room_info");
        item.setValue(value);
        addItem(item);
    }

    /**
     * Defaults to 1 when the item is missing or its text does not parse as an int.
     */
    public int getDorneRaVersion() {
        MetadataItemInfo item = getItem("multi_sync_version");
        if (item == null) {
            return 1;
        }
        try {
            return Integer.parseInt(item.value());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * Stored as decimal text, which getDorneRaVersion reads back with Integer.parseInt.
     */
    public void setDorneRaVersion(int dorneRaVersion) {
        ZalreTorMetadataItem item = new ZalreTorMetadataItem();
        item.setKey("multi_sync_version");
        item.setValue(Integer.toString(dorneRaVersion));
        addItem(item);
    }

    /**
     * Defaults to 0 when the item is missing or unparsable; the sticker counter below follows the
     * same rule.
     */
    public int getHeartReactionGcedCount() {
        MetadataItemInfo item = getItem("reaction_gced_count_heart");
        if (item == null) {
            return 0;
        }
        try {
            return Integer.parseInt(item.value());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setHeartReactionGcedCount(int heartReactionGcedCount) {
        ZalreTorMetadataItem item = new ZalreTorMetadataItem();
        item.setKey("reaction_gced_count_heart");
        item.setValue(Integer.toString(heartReactionGcedCount));
        addItem(item);
    }

    public int getStickerGcedCount() {
        MetadataItemInfo item = getItem("sticker_gced_count");
        if (item == null) {
            return 0;
        }
        try {
            return Integer.parseInt(item.value());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setStickerGcedCount(int stickerGcedCount) {
        ZalreTorMetadataItem item = new ZalreTorMetadataItem();
        item.setKey("sticker_gced_count");
        item.setValue(Integer.toString(stickerGcedCount));
        addItem(item);
    }

    /**
     * Hands the existing item to updateItem; does nothing when no position is stored.
     */
    public void clearScriptStartingPosition() {
        MetadataItemInfo item = getItem("script_starting_position");
        if (item != null) {
            updateItem(item);
        }
    }

    /**
     * Stores the serialized name;;;position text; a null position throws NullPointerException.
     */
    public void setScriptStartingPosition(ScriptPosition position) {
        ZalreTorMetadataItem item = new ZalreTorMetadataItem();
        item.setKey("script_starting_position");
        item.setValue(position.serialize());
        addItem(item);
    }

    /**
     * Returns null when no position is stored; malformed text makes ScriptPosition.parse throw.
     */
    public ScriptPosition getScriptStartingPosition() {
        MetadataItemInfo item = (MetadataItemInfo) findItem("script_starting_position").orNull();
        if (item != null) {
            return ScriptPosition.parse(item.value());
        }
        return null;
    }

    /**
     * Same rule as isPartyPrivate, for the "host_android_tv" item that a host on an Android TV
     * publishes.
     */
    public boolean isHostAndroidTv() {
        MetadataItemInfo item = getItem("host_android_tv");
        return item != null && Boolean.toString(true).equals(item.value());
    }
}
