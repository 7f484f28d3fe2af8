/*
 * Gates chat events on their way to a wrapped PartyEventSink. Each event method reads the
 * session's current party on every call and forwards only when that party has chat enabled. Many
 * player and queue events also need bot messages to be allowed, which holds in non-global parties
 * or, in global ones, when an experiment flag is set. cancel alone is passed through
 * unconditionally.
 */
package app.social.party;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;

import app.social.party.item.SellableSticker;
import app.music.loader.WeakOptional;
import app.configuration.ExperimentsProvider;
import app.di.Container;

class ChatEnabledEventSink implements PartyEventSink {

    /**
     * Source of the session for every check; isChatEnabled and canSendBotMessages read its current
     * party on each call, so a change to the party's settings takes effect on the next event
     * without rebuilding this sink.
     */
    private final WeakOptional<PartySession> sessions;
    private final PartyEventSink delegate;
    private final ExperimentsProvider config;

    ChatEnabledEventSink(PartySession session, Container container) {
        // With no delegate given, events go to a new PartyEventPublisher bound to the same
        // session.
        this(session, new PartyEventPublisher(session), container);
    }

    ChatEnabledEventSink(PartySession session, PartyEventSink delegate, Container container) {
        this.sessions = WeakOptional.of(session);
        this.delegate = delegate;
        // The experiments provider is looked up once here; only its experiments are read per call,
        // in canSendBotMessages.
        this.config = container.getInstance(ExperimentsProvider.class);

    }

    @Override
    public void songSkipFailed(Song song) {
        if (isChatEnabled() && canSendBotMessages()) {
            delegate.songSkipFailed(song);
        }
    }

    @Override
    public void songsQueued(Song song, int numberOfsongs) {
        if (isChatEnabled() && canSendBotMessages()) {
            delegate.songsQueued(song, numberOfsongs);
        }
    }

    /**
     * Volume, welcome, chat text, skip-to-song, first-party, coins, login, sticker and YouTube
     * events need only chat enabled; every other event method except cancel also requires
     * canSendBotMessages.
     */
    @Override
    public void volumeIncreased() {
        if (isChatEnabled()) {
            delegate.volumeIncreased();
        }
    }

    @Override
    public void playerResumed() {
        if (isChatEnabled() && canSendBotMessages()) {
            delegate.playerResumed();
        }
    }

    @Override
    public void playerPrevious() {
        if (isChatEnabled() && canSendBotMessages()) {
            delegate.playerPrevious();
        }
    }

    @Override
    public void welcomeUser() {
        if (isChatEnabled()) {
            delegate.welcomeUser();
        }
    }

    @Override
    public void chatMessageSent(String text) {
        if (isChatEnabled()) {
            delegate.chatMessageSent(text);
        }
    }

    @Override
    public void playerPaused() {
        if (isChatEnabled() && canSendBotMessages()) {
            delegate.playerPaused();
        }
    }

    @Override
    public void skipToSong(Song song) {
        if (isChatEnabled()) {
            delegate.skipToSong(song);
        }
    }

    /**
     * Forwarded without any check, so the delegate can release its subscriptions even when chat is
     * off or the session has no party.
     */
    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public void hostFirstPartyCreated() {
        if (isChatEnabled()) {
            delegate.hostFirstPartyCreated();
        }
    }

    @Override
    public void queueSong(Song song) {
        if (isChatEnabled() && canSendBotMessages()) {
            delegate.queueSong(song);
        }
    }

    @Override
    public void coinsRewarded(double coins) {
        if (isChatEnabled()) {
            delegate.coinsRewarded(coins);
        }
    }

    @Override
    public void loginFacebook() {
        if (isChatEnabled()) {
            delegate.loginFacebook();
        }
    }

    @Override
    public void playbackSongChanged(Song song) {
        if(isChatEnabled() && canSendBotMessages()) {
            delegate.playbackSongChanged(song);
        }
    }

    @Override
    public void stickerSent(SellableSticker sticker) {
        if (isChatEnabled()) {
            delegate.stickerSent(sticker);
        }
    }

    @Override
    public void userJoined() {
        if (isChatEnabled() && canSendBotMessages()) {
            delegate.userJoined();
        }
    }

    @Override
    public void queuePlaylist(Song song) {
        if (isChatEnabled() && canSendBotMessages()) {
            delegate.queuePlaylist(song);
        }
    }

    @Override
    public void inviteFriends() {
        if (isChatEnabled() && canSendBotMessages()) {
            delegate.inviteFriends();
        }
    }

    @Override
    public void youtubeUpgrade() {
        if (isChatEnabled()) {
            delegate.youtubeUpgrade();
        }
    }

    @Override
    public void queueUpNext(Song song) {
        if (isChatEnabled() && canSendBotMessages()) {
            delegate.queueUpNext(song);
        }
    }

    /**
     * False when no session is available, the session has no party, or the party has chat
     * disabled.
     */
    private boolean isChatEnabled() {
        PartyInfo info = sessions.asOptional().map(PartySession::getParty).orNull();
        return info != null && info.chatEnabled();
    }

    /**
     * Bot messages are allowed in any non-global party; in a global party, or with no party at
     * all, only the experiment flag decides. For example, a global party with the flag off yields
     * false.
     */
    private boolean canSendBotMessages() {
        PartyInfo info = sessions.asOptional().map(PartySession::getParty).orNull();
        return (info != null && !info.global()) || config.getExperiments().showBotMessagesInGlobalParties();
    }
}
