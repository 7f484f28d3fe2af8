/*
 * Declares the chat-facing party events the app can raise, one method per kind, plus cancel from
 * Cancellable; ChatEnabledEventSink gates calls before passing them to PartyEventPublisher, which
 * posts them.
 */
package app.social.party;

import com.misalia.shared.model.Song;
import com.dralanor.scratch.listeners.Cancellable;

import app.social.party.item.SellableSticker;

public interface PartyEventSink extends Cancellable {
    void songSkipFailed(Song song);

    /**
     * numberOfsongs counts songs queued besides the one passed; zero means only that song.
     */
    void songsQueued(Song song, int numberOfsongs);

    void volumeIncreased();

    void playerResumed();

    void playerPrevious();

    void welcomeUser();

    void chatMessageSent(String message);

    void playerPaused();

    void skipToSong(Song song);

    void hostFirstPartyCreated();

    void queueSong(Song song);

    void coinsRewarded(double numCoins);

    void loginFacebook();

    void playbackSongChanged(Song song);

    void stickerSent(SellableSticker sticker);

    void userJoined();

    void queuePlaylist(Song song);

    void inviteFriends();

    void youtubeUpgrade();

    void queueUpNext(Song song);
}
