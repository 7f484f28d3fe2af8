package app.party.video;

import app.async.Future;
import app.async.FutureImpl;
import app.async.ImmutableList;
import app.async.Observable;
import app.async.Option;
import app.music.loader.Cancellable;
import app.party.endpoint.UserBlockingList;
import app.renritor.VideoRoomInfo;
import app.social.party.PartyParticipantContainer;

/**
 * A joined video room: the session's players as tiles of party members, without members the user
 * has blocked. getStatus completes once,
 * with the reason the room was left; getErrors completes with the session's error, if any.
 */
public class VideoChatRoom<T extends VideoChatPlayer> {
    private final VideoChatSession<T> session;
    private final VideoRoomInfo roomInfo;
    private final PartyParticipantContainer participants;
    private final UserBlockingList blockingList;
    private final MediaPermissions permissions;
    private final FutureImpl<VideoChatController.DisconnectReason> status = new FutureImpl<>();
    private final FutureImpl<VideoChatException> errors = new FutureImpl<>();
    private final Cancellable sessionStates;

    public VideoChatRoom(VideoChatSession<T> session, VideoRoomInfo roomInfo, PartyParticipantContainer participants, UserBlockingList blockingList, MediaPermissions permissions) {
        this.session = session;
        this.roomInfo = roomInfo;
        this.participants = participants;
        this.blockingList = blockingList;
        this.permissions = permissions;
        this.sessionStates = session.stateChanges().subscribeWith(this::onSessionState);
    }

    /**
     * A session that drops ends the room as SESSION_IN_ERROR after handing out its error.
     */
    private void onSessionState(VideoChatSession.SessionState state) {
        if (state == VideoChatSession.SessionState.ERROR) {
            VideoChatException error = session.sessionInfo();
            if (error != null && !errors.isDone()) {
                errors.succeed(error);
            }
            setStatus(VideoChatController.DisconnectReason.SESSION_IN_ERROR);
        } else if (state == VideoChatSession.SessionState.DISCONNECTED) {
            setStatus(VideoChatController.DisconnectReason.USER_LEFT);
        }
    }

    private VideoChatItem<T> toItem(T player) {
        return new VideoChatItem<>(player, participants.getParticipant(player.getId()), permissions);
    }

    public VideoRoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * Tiles of members the user has blocked are left out.
     */
    private ImmutableList<VideoChatItem<T>> toItems(ImmutableList<T> players) {
        return players.map(this::toItem).filter(item -> !blockingList.isBlocked(item.getRoom().getPartyParticipant()));
    }

    public ImmutableList<VideoChatItem<T>> getRoomItems() {
        return toItems(session.sessionState());
    }

    public Observable<ImmutableList<VideoChatItem<T>>> getRoomItemsObservable() {
        return session.stateStream().map(this::toItems);
    }

    public Option<VideoChatItem<T>> getLocalRoomItem() {
        return getRoomItems().findFirst(VideoChatItem::isLocalItem);
    }

    public Future<VideoChatController.DisconnectReason> getStatus() {
        return status;
    }

    public Future<VideoChatException> getErrors() {
        return errors;
    }

    /**
     * Leaves the room; only the first reason counts.
     */
    public synchronized void setStatus(VideoChatController.DisconnectReason reason) {
        if (status.isDone()) {
            return;
        }
        sessionStates.cancel();
        session.leave();
        status.succeed(reason);
    }
}
