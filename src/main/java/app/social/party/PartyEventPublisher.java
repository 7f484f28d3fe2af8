/*
 * Turns party sink calls into chat event items along two paths. dispatchEvent records a party
 * event through the session's event store with the local participant as creator, and needs both a
 * current party and a local participant. broadcast instead builds an event item locally with a
 * fresh key and the current time and queues it straight into the session's ChatMessageManager.
 * Each posted item is reported to analytics. Playback song changes are pushed through an internal
 * subject whose subscription turns each into a skip-to-song event, and the two upgrade prompts
 * reuse an existing message of their type before posting a new one.
 */
package app.social.party;

import com.misalia.shared.model.PartyRole;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.SongMapper;
import com.dralanor.scratch.listeners.Cancellable;

import app.analytics.AnalyticsReporter;
import app.async.Observable;
import app.async.Option;
import reactive.stream.operator.Subject;
import app.music.loader.WeakOptional;
import app.shared.DisposableBag;
import app.social.party.item.ChatMessage;
import app.social.party.item.ChatMessageType;
import app.social.party.item.PartyEventKind;
import app.social.party.item.PartyItem;
import app.social.party.item.PartyParticipant;
import app.social.party.item.SellableSticker;
import app.social.party.item.ZalreTorEventItem;
import app.social.party.item.ZalreTorEventItemInfo;

import java.util.HashMap;
import java.util.Map;

class PartyEventPublisher implements PartyEventSink {
    private final DisposableBag disposables = new DisposableBag();
    private final WeakOptional<PartySession> sessions;
    /**
     * Song data pushed by playbackSongChanged; the subscription made in the constructor is its
     * only consumer.
     */
    private final Subject<Map<String, Object>> eventStream;

    PartyEventPublisher(PartySession session) {
        this.sessions = WeakOptional.of(session);
        this.eventStream = Observable.createBehaviorSubject();
        // Kept in disposables so cancel ends the subscription.
        disposables.add(createScheduler());
    }

    private Cancellable createScheduler() {
        return Observable.fromSubject(eventStream)
                .take(600L)
                .subscribeWith(this::broadcastSkipToSong);
    }

    private void broadcastSkipToSong(Map<String, Object> songData) {
        dispatchEvent(ChatMessageType.PLAYER_SKIP_TO_SONG, songData);
    }

    @Override
    public void songSkipFailed(Song song) {
        Map<String, Object> data = new HashMap<>();
        // Songs travel as JSON strings under SONG_JSON; the factory parses them back when building
        // the message.
        data.put(PartyEventKind.SONG_JSON.getValue(), new SongMapper().objectToString(song));
        dispatchEvent(ChatMessageType.PLAYER_SKIP_TO_SONG_ERROR, data);
    }

    @Override
    public void songsQueued(Song song, int numberOfsongs) {
        Map<String, Object> data = new HashMap<>();
        data.put(PartyEventKind.SONG_JSON.getValue(), new SongMapper().objectToString(song));
        // Stored as a string because the factory reads it back with Integer.parseInt; zero selects
        // the single-song text.
        data.put(PartyEventKind.OTHER_SONGS_COUNT.getValue(), String.valueOf(numberOfsongs));
        dispatchEvent(ChatMessageType.QUEUE_APPEND_SONGS, data);
    }

    @Override
    public void volumeIncreased() {
        // Volume, first-party, login, invite, coins, welcome, host-alone and upgrade prompts use
        // broadcast and are queued in the session's ChatMessageManager without a party event;
        // player, queue, skip-failure, sticker and chat events go through dispatchEvent.
        broadcastEvent(ChatMessageType.VOLUME_INCREASED);
    }

    @Override
    public void playerResumed() {
        notifyEvent(ChatMessageType.PLAYER_RESUME);
    }

    @Override
    public void playerPrevious() {
        notifyEvent(ChatMessageType.PLAYER_PREVIOUS);
    }

    @Override
    public void welcomeUser() {
        // The welcome is posted for the session's current party, with that party's host name
        // stored under PARTY_NAME.
        sessions.asOptional().map(PartySession::getCurrentParty)
                .forEach(this::broadcastWelcome);
    }

    @Override
    public void chatMessageSent(String text) {
        Map<String, Object> data = new HashMap<>();
        data.put(PartyEventKind.CHAT_MESSAGE.getValue(), text);
        dispatchEvent(ChatMessageType.USER_MESSAGE, data);

        for (PartySession session : sessions.asOptional()) {
            SyncStore currentParty = session.getCurrentParty();
            if (currentParty != null) {
                PartyParticipant my = currentParty.getLocalParticipant();
                // After the message is dispatched, a host whose session reports fewer than two
                // pending participant items gets a local HOST_ALONE prompt, e.g. with a count of
                // 1; this repeats on every message sent while that holds.
                if (my != null && my.getRole() == PartyRole.HOST && session.getParticipants().getPendingItemCount() < 2) {
                    broadcastHostAlone();
                }
            }
        }
    }

    @Override
    public void playerPaused() {
        notifyEvent(ChatMessageType.PLAYER_PAUSE);
    }

    /**
     * Posts or refreshes a SoundCloud upgrade prompt for the song, not a skip event; skip-to-song
     * chat events come from playbackSongChanged.
     */
    @Override
    public void skipToSong(Song song) {
        Map<String, Object> data = new HashMap<>();
        data.put(PartyEventKind.SONG_JSON.getValue(), new SongMapper().objectToString(song));

        for (PartySession session : sessions.asOptional()) {
            // If the current list already has an upgrade prompt, it is replaced with one for this
            // song, which only takes effect when that prompt is locally queued; otherwise a new
            // prompt is broadcast.
            session.getChatMessageManager().getMessages().findFirst(msg -> msg.type() == ChatMessageType.SOUND_CLOUD_UPGRADE)
                    .ifPresentOrElse(msg -> replyWithUpgrade(data, msg), () -> broadcastSoundCloudUpgrade(data));
        }
    }

    private void broadcastSoundCloudUpgrade(Map<String, Object> data) {
        broadcast(ChatMessageType.SOUND_CLOUD_UPGRADE, data);
    }

    private void replyWithUpgrade(Map<String, Object> data, ChatMessage msg) {
        replyToUpgrade(msg, data);
    }

    @Override
    public void cancel() {
        disposables.cancel();
    }

    @Override
    public void hostFirstPartyCreated() {
        broadcastEvent(ChatMessageType.HOST_FIRST_PARTY_CREATED);
    }

    private void broadcastHostAlone() {
        broadcastEvent(ChatMessageType.HOST_ALONE);
    }

    @Override
    public void queueSong(Song song) {
        // A single queued song is a songsQueued call with no other songs.
        songsQueued(song, 0);
    }

    @Override
    public void coinsRewarded(double coins) {
        Map<String, Object> data = new HashMap<>();
        // Stored as the raw double; the factory truncates it to an int for display.
        data.put(PartyEventKind.AMOUNT_COINS.getValue(), coins);
        broadcast(ChatMessageType.COINS_REWARDED, data);
    }

    @Override
    public void loginFacebook() {
        broadcastEvent(ChatMessageType.LOGIN_FACEBOOK);
    }

    private void broadcastWelcome(SyncStore sync) {
        final Map<String, Object> data = new HashMap<>();
        data.put(PartyEventKind.PARTY_NAME.getValue(), sync.getPartyInfo().hostName());
        broadcast(ChatMessageType.WELCOME, data);
    }

    @Override
    public void playbackSongChanged(Song song) {
        Map<String, Object> data = new HashMap<>();
        data.put(PartyEventKind.SONG_JSON.getValue(), new SongMapper().objectToString(song));
        // Queued into eventStream instead of posted directly; the subscription turns it into a
        // PLAYER_SKIP_TO_SONG dispatch.
        eventStream.onNext(data);
    }

    @Override
    public void stickerSent(SellableSticker sticker) {
        Map<String, Object> data = new HashMap<>();
        // PROGRAMMATIC stickers send their emoji; LOTTIE stickers send a fixed emoji plus their
        // thumbnail URL; any other style sends an empty data map.
        switch(sticker.getStyleInfo().style()) {
            case PROGRAMMATIC:
                data.put(PartyEventKind.STICKER_EMOJI.getValue(), sticker.getEmoji());
                break;
            case LOTTIE:
                data.put(PartyEventKind.STICKER_EMOJI.getValue(), "\ud83c\udfa4");
                data.put(PartyEventKind.STICKER_THUMBNAIL_URL.getValue(), sticker.getThumbnail());
                break;
            default:
                break;
        }
        dispatchEvent(ChatMessageType.STICKER_SENT_MESSAGE, data);
    }

    @Override
    public void userJoined() {
        notifyEvent(ChatMessageType.USER_JOIN);
    }

    @Override
    public void queuePlaylist(Song song) {
        Map<String, Object> data = new HashMap<>();
        data.put(PartyEventKind.SONG_JSON.getValue(), new SongMapper().objectToString(song));
        dispatchEvent(ChatMessageType.QUEUE_APPEND_PLAYLIST, data);
    }

    @Override
    public void inviteFriends() {
        broadcastEvent(ChatMessageType.INVITE_FRIENDS);
    }

    @Override
    public void youtubeUpgrade() {
        for (PartySession session : sessions.asOptional()) {
            session.getChatMessageManager().getMessages()
                    .findFirst(msg -> msg.type() == ChatMessageType.YOUTUBE_UPGRADE)
                    .ifPresentOrElse(msg -> session.getChatMessageManager().updateMessage(msg), this::broadcastYoutubeUpgrade);
        }
    }

    @Override
    public void queueUpNext(Song song) {
        Map<String, Object> data = new HashMap<>();
        data.put(PartyEventKind.SONG_JSON.getValue(), new SongMapper().objectToString(song));
        dispatchEvent(ChatMessageType.QUEUE_UP_NEXT_SONG, data);
    }

    private void broadcastYoutubeUpgrade() {
        broadcastEvent(ChatMessageType.YOUTUBE_UPGRADE);
    }

    private void broadcastEvent(ChatMessageType messageType) {
        broadcast(messageType, new HashMap<>());
    }

    private void broadcast(ChatMessageType messageType, Map<String, Object> data) {
        // A new item with its own key is built for each session yielded, and analytics get no
        // message content.
        for (PartySession session : sessions.asOptional()) {
            ZalreTorEventItemInfo message = createEventMessage(messageType, data);
            session.getChatMessageManager().addMessage(message);
            AnalyticsReporter.getInstance().reportChatMessageSend(messageType, message.key(), Option.none());
        }
    }

    private void notifyEvent(ChatMessageType messageType) {
        dispatchEvent(messageType, new HashMap<>());
    }

    private void dispatchEvent(ChatMessageType messageType, Map<String, Object> data) {
        for (PartySession session : sessions.asOptional()) {
            SyncStore currentParty = session.getCurrentParty();
            if (currentParty != null) {
                PartyParticipant me = currentParty.getLocalParticipant();
                if (me != null) {
                    // The key reported is the created item's; only USER_MESSAGE events report
                    // their text as content.
                    PartyItem item = session.getEvents().createEvent(messageType.getValue(), me, data);
                    String content = messageType == ChatMessageType.USER_MESSAGE ? (String) data.get(PartyEventKind.CHAT_MESSAGE.getValue()) : null;
                    AnalyticsReporter.getInstance().reportChatMessageSend(messageType, item.key(), new Option<String>(content));
                }
            }
        }
    }

    /**
     * Same construction as broadcast, but the new item replaces the given message instead of being
     * appended.
     */
    private void replyToUpgrade(ChatMessage message, Map<String, Object> data) {
        for (PartySession session : sessions.asOptional()) {
            ZalreTorEventItemInfo updatedMessage = createEventMessage(ChatMessageType.SOUND_CLOUD_UPGRADE, data);
            session.getChatMessageManager().replaceMessage(message, updatedMessage);
            AnalyticsReporter.getInstance().reportChatMessageSend(ChatMessageType.SOUND_CLOUD_UPGRADE, updatedMessage.key(), Option.none());
        }
    }

    private ZalreTorEventItemInfo createEventMessage(ChatMessageType messageType, Map<String, Object> data) {
        ZalreTorEventItem.ZalreTorEventItemBuilder builder = new ZalreTorEventItem.ZalreTorEventItemBuilder();
        // Each locally built item gets a fresh id from ChatMessageManager.sessionId and the shared
        // clock's current time as its modification time.
        builder.withKey(ChatMessageManager.sessionId());
        builder.withType(messageType.getValue());
        builder.withEventProperties(data);
        builder.withLastModificationTime(ChatMessageManager.currentTime());
        return builder.build();
    }
}
