/*
 * Drives one video chat session at a time through the ChatState values and republishes each
 * session's state changes on a single controller-level stream that outlives the sessions. Once
 * started, permission changes and party metadata changes both make the current RoomSession
 * re-evaluate whether joining is blocked, the room changed, or a join should begin. A RoomSession
 * keeps its join tasks, room listeners and forwarding subscription in one composite. Reaching
 * DISCONNECTED cancels that composite and completes the session's finished future. For ROOM_CHANGE
 * or ROOM_FULL the controller then replaces the session, and the local audio/video state is
 * carried across in a field guarded by the controller's monitor.
 */
package app.party.video;

import app.shared.DisposableBag;
import app.analytics.AnalyticsReporter;
import app.async.FutureImpl;
import app.async.Observable;
import app.async.Option;
import app.async.Unit;
import reactive.stream.operator.Subject;
import app.social.party.ContainerChange;
import app.social.party.MetadataContainer;
import app.timesync.SwitchingClock;
import app.experiments.tracking.CancellableTask;
import app.music.loader.Cancellable;
import app.util.lifecycle.AbstractSyncLifecycle;
import com.dralanor.scratch.listeners.CancellableComposite;
import com.dralanor.scratch.logging.Logger;

import java.util.Objects;

/**
 * Sessions exist only between onStart and onStop; every public query falls back to INITIAL when no
 * session is held.
 */
public class VideoChatController<T extends VideoChatPlayer> extends AbstractSyncLifecycle {
    /**
     * A tagged snapshot: each private constructor sets the ChatState plus at most one payload
     * field and leaves the others null, so a payload is non-null only for its own state.
     */
    public static class VideoChatState<T extends VideoChatPlayer> {
        public final ChatState state;
        public final JoinUnavailableReason joinUnavailableReason;
        public final VideoChatRoom<T> chatRoom;
        public final DisconnectReason disconnectedReason;
        public final ConnectingState<T> connectingState;
        public final RoomFullState<T> roomFullState;

        private VideoChatState(ChatState state) {
            this.state = state;
            this.joinUnavailableReason = null;
            this.chatRoom = null;
            this.disconnectedReason = null;
            this.connectingState = null;
            this.roomFullState = null;
        }

        private VideoChatState(JoinUnavailableReason reason) {
            this.state = ChatState.JOIN_UNAVAILABLE;
            this.joinUnavailableReason = reason;
            this.chatRoom = null;
            this.disconnectedReason = null;
            this.connectingState = null;
            this.roomFullState = null;
        }

        private VideoChatState(VideoChatRoom<T> room) {
            this.state = ChatState.CONNECTED;
            this.chatRoom = room;
            this.joinUnavailableReason = null;
            this.disconnectedReason = null;
            this.connectingState = null;
            this.roomFullState = null;
        }

        private VideoChatState(DisconnectReason reason) {
            this.state = ChatState.DISCONNECTED;
            this.disconnectedReason = reason;
            this.joinUnavailableReason = null;
            this.chatRoom = null;
            this.connectingState = null;
            this.roomFullState = null;
        }

        private VideoChatState(ConnectingState<T> connectingState) {
            this.state = ChatState.CONNECTING;
            this.disconnectedReason = null;
            this.joinUnavailableReason = null;
            this.chatRoom = null;
            this.connectingState = connectingState;
            this.roomFullState = null;
        }

        private VideoChatState(RoomFullState<T> roomFullState) {
            this.state = ChatState.ROOM_FULL;
            this.disconnectedReason = null;
            this.joinUnavailableReason = null;
            this.chatRoom = null;
            this.connectingState = null;
            this.roomFullState = roomFullState;
        }

        /**
         * Returns true if the state matches any argument; with no arguments it returns false.
         */
        public boolean isAnyOf(ChatState... states)
        {
            for (ChatState state : states)
            {
                if (is(state))
                {
                    return true;
                }
            }

            return false;
        }

        public boolean is(ChatState state)
        {
            return this.state == state;
        }

        /**
         * Each if* method runs its listener only when the state matches, passing that state's
         * payload, and returns this so calls can be chained across several states.
         */
        public VideoChatState<T> ifConnected(ConnectedListener<T> listener)
        {
            if(state == ChatState.CONNECTED)
            {
                listener.onConnected(chatRoom);
            }
            return this;
        }

        public VideoChatState<T> ifConnecting(ConnectingListener<T> listener)
        {
            if(state == ChatState.CONNECTING)
            {
                listener.onConnecting(connectingState);
            }
            return this;
        }

        public VideoChatState<T> ifDisconnected(DisconnectedListener listener)
        {
            if(state == ChatState.DISCONNECTED)
            {
                listener.onDisconnected(disconnectedReason);
            }
            return this;
        }

        public VideoChatState<T> ifInitial(InitialListener listener)
        {
            if(state == ChatState.INITIAL)
            {
                listener.onInitial();
            }
            return this;
        }

        public VideoChatState<T> ifJoinUnavailable(JoinUnavailableListener listener)
        {
            if(state == ChatState.JOIN_UNAVAILABLE)
            {
                listener.onJoinUnavailable(joinUnavailableReason);
            }
            return this;
        }

        public VideoChatState<T> ifRequireJoin(RequireJoinListener listener)
        {
            if(state == ChatState.REQUIRE_JOIN)
            {
                listener.onRequireJoin();
            }
            return this;
        }

        public VideoChatState<T> ifRoomFull(RoomFullListener<T> listener)
        {
            if(state == ChatState.ROOM_FULL)
            {
                listener.onRoomFull(roomFullState);
            }
            return this;
        }

        /**
         * changeState uses this equality to drop a state equal to the current one, so re-entering
         * an identical state publishes and reports nothing.
         */
        @Override
        public boolean equals(Object that) {
            if (this == that) {
                return true;
            }
            if (that == null || getClass() != that.getClass()) {
                return false;
            }
            VideoChatState<?> that1 = (VideoChatState<?>) that;
            return
                    state == that1.state
                    && joinUnavailableReason == that1.joinUnavailableReason
                    && Objects.equals(chatRoom, that1.chatRoom)
                    && disconnectedReason == that1.disconnectedReason
                    && Objects.equals(connectingState, that1.connectingState);
        }

        @Override
        public int hashCode() {
            return Objects.hash(
                    state,
                    joinUnavailableReason,
                    chatRoom,
                    disconnectedReason,
                    connectingState);
        }

        @Override
        public String toString() {
            return "VideoChatState{" +
                    "state=" + state +
                    (joinUnavailableReason != null ? ", joinUnavailableReason=" + joinUnavailableReason : "") +
                    (disconnectedReason != null ? ", disconnectedReason=" + disconnectedReason : "") +
                    (chatRoom != null ? ", chatRoom=" + chatRoom : "") +
                    '}';
        }
    }

    /**
     * A handle for the UI while an automatic join waits on a full room; cancel fails the wrapped
     * task with a message rather than calling cancel on it.
     */
    public static class RoomFullState<T extends VideoChatPlayer> implements Cancellable {
        private final CancellableTask<VideoChatRoom<T>> session;

        public RoomFullState(CancellableTask<VideoChatRoom<T>> session) {
            this.session = session;
        }

        @Override
        public void cancel() {
            session.fail("User cancelled auto-join when room full");
        }
    }

    /**
     * Same pattern as RoomFullState, but it wraps the join task started from joinWhenConnecting.
     */
    public static class ConnectingState<T extends VideoChatPlayer> implements Cancellable {
        private final CancellableTask<VideoChatRoom<T>> session;

        public ConnectingState(CancellableTask<VideoChatRoom<T>> session) {
            this.session = session;
        }

        @Override
        public void cancel() {
            this.session.fail("User cancelled video chat join");
        }
    }

    public enum ChatMode {
        VIDEO, TEXT
    }

    public enum ChatState {
        INITIAL,
        JOIN_UNAVAILABLE,
        REQUIRE_JOIN,
        CONNECTING,
        CONNECTED,
        ROOM_FULL,
        DISCONNECTED
    }

    public enum JoinUnavailableReason {
        KICKED_BY_HOST,
        FEATURE_DISABLED,
        NO_SESSION_IN_PROGRESS
    }

    /**
     * Only ROOM_CHANGE and ROOM_FULL make onSessionFinished start a replacement session; any other
     * reason leaves the finished session in place.
     */
    public enum DisconnectReason {
        INVALID_STATE,
        JOIN_ERROR,
        SESSION_IN_ERROR,
        ROOM_FULL,
        USER_LEFT,
        HOST_ENDED_SESSION,
        SESSION_DONE,
        ROOM_CHANGE
    }

    public interface RequireJoinListener
    {
        void onRequireJoin();
    }

    public interface JoinUnavailableListener
    {
        void onJoinUnavailable(JoinUnavailableReason value);
    }

    public interface RoomFullListener<T extends VideoChatPlayer> {
        void onRoomFull(RoomFullState<T> state);
    }

    public interface DisconnectedListener {
        void onDisconnected(DisconnectReason value);
    }

    public interface ConnectedListener<T extends VideoChatPlayer> {
        void onConnected(VideoChatRoom<T> value);
    }

    public interface ConnectingListener<T extends VideoChatPlayer> {
        void onConnecting(ConnectingState<T> value);
    }

    public interface InitialListener
    {
        void onInitial();
    }

    /**
     * Used by startSession to run a first action on a newly created session while the controller
     * lock is held.
     */
    public interface Callback<T> {
        void onResult(T value);
    }

    /**
     * One join attempt and its lifetime; as an inner class it reads the controller's
     * sessionJoiner, clock, logger and audioVideoState.
     */
    private class RoomSession {

        /**
         * Owns the join tasks, room listeners and the subscription that forwards states to the
         * controller; finish cancels all of them together.
         */
        private final CancellableComposite lifecycle = new CancellableComposite();
        private final Subject<VideoChatState<T>> stateSubject = Observable.createSubject();
        /**
         * Completed with the disconnect reason when the session reaches DISCONNECTED; the
         * controller listens on it to decide whether to restart.
         */
        private final FutureImpl<DisconnectReason> finished = new FutureImpl<>();
        private VideoChatState<T> state = new VideoChatState<>(ChatState.INITIAL);
        /**
         * Start time of the current state, used to report how long the previous state lasted.
         */
        private long stateSince = clock.currentTime();

        /**
         * Sessions that are already DISCONNECTED ignore further events. A CONNECTED session does
         * not change state here; the reason is handed to the room instead.
         */
        private synchronized void handleEvent(DisconnectReason event) {
            if(state.isAnyOf(ChatState.CONNECTED)) {
                if(event == DisconnectReason.ROOM_CHANGE) {
                    //when we detect the room has changed,
                    //we store local items state
                    //so we can apply it after room change
                    syncState();
                }

                //then we pass the event on to the room
                state.ifConnected(r -> r.setStatus(event));
            } else if(!state.isAnyOf(ChatState.DISCONNECTED)){
                //otherwise, we change to a disconnected state with the event as reason
                changeState(new VideoChatState<>(event));
            }
        }

        /**
         * Example: if the state became CONNECTING at 1000 and changes at 1500, CONNECTING is
         * reported with a delta of 500. The field is updated before onNext, so subscribers that
         * call currentState see the new value. A DISCONNECTED state calls finish only after it has
         * been published.
         */
        private synchronized void changeState(VideoChatState<T> newState) {
            boolean diff = !newState.equals(state);
            if(diff) {
                VideoChatState<T> oldState = state;

                long now = clock.currentTime();
                long delta = now - stateSince;
                logger.reportVideoChatState(oldState, delta);
                state = newState;
                stateSince = now;
                stateSubject.onNext(newState);
                Logger.debug("VideoChatController", "VideoChatSession state changed to : " + newState);


                //if the new state is disconnected, we can close the session
                newState.ifDisconnected(this::finish);
            }
        }

        /**
         * Copies the local item's audio/video state into the controller field, so the next
         * session's onJoined can restore it after a room change.
         */
        private synchronized void syncState() {
            //when connected, we store the audio video state
            //of the local item so after we rejoin the room,
            //we can apply it to the local item
            state.ifConnected(this::observeAudioVideoState);
        }

        /**
         * Example: if a blocker appears while CONNECTED, INVALID_STATE goes to the room; while
         * REQUIRE_JOIN, the state becomes JOIN_UNAVAILABLE with the blocker's reason. With no
         * blocker, an INITIAL session joins if shouldAutoJoin is set and otherwise waits in
         * REQUIRE_JOIN. Active states are left alone unless the room changed.
         */
        private void evaluateState() {
            if(state.is(ChatState.DISCONNECTED)) {
                //do nothing if disconnected
                return;
            }

            Option<JoinUnavailableReason> blocker = sessionJoiner.getJoinBlocker();
            if (blocker.isPresent()) {
                if (state.isAnyOf(ChatState.CONNECTED, ChatState.CONNECTING, ChatState.ROOM_FULL)) {
                    handleEvent(DisconnectReason.INVALID_STATE);
                } else {
                    changeState(new VideoChatState<>(blocker.get()));
                }
            } else {
                if(state.isAnyOf(ChatState.CONNECTED) && sessionJoiner.isRoomChanged(state.chatRoom)) {
                    handleEvent(DisconnectReason.ROOM_CHANGE);
                } else {
                    if (state.isAnyOf(ChatState.CONNECTING, ChatState.CONNECTED, ChatState.ROOM_FULL)) {
                        //nothing to do
                    } else if (sessionJoiner.shouldAutoJoin()) {
                        joinWhenConnecting();
                    } else {
                        changeState(new VideoChatState<>(ChatState.REQUIRE_JOIN));
                    }
                }
            }
        }

        /**
         * A ROOM_FULL join error goes through handleEvent. Because the session is not CONNECTED,
         * it becomes DISCONNECTED(ROOM_FULL), and the controller restarts it with
         * joinWhenRoomFull. Any other error ends in JOIN_ERROR, which does not restart.
         */
        private void onJoinError(Exception error) {
            String prefix = "Error on video chat join ";
            if(error instanceof VideoChatJoinException) {
                VideoChatJoinException joinException = (VideoChatJoinException) error;
                logger.reportVideoChatJoinFailed(joinException);
                if (joinException.getReason() == VideoChatJoinException.JoinErrorReason.ROOM_FULL) {
                    handleEvent(DisconnectReason.ROOM_FULL);
                    return;
                }
                error = joinException;
                // Example: the prefix becomes "Error on video chat join [ROOM_NOT_EXIST]" with the
                // exception message appended directly after it.
                prefix = prefix+"["+joinException.getReason()+"]";
            } else {
                logger.reportVideoChatJoinUnknownError(error);
            }

            Logger.error("VideoChatController", prefix + error.getMessage(), error);
            changeState(new VideoChatState<>(DisconnectReason.JOIN_ERROR));
        }

        private void onJoined(VideoChatRoom<T> room, boolean auto) {
            logger.reportVideoChatAutoJoin(auto);

            final VideoChatItem.AudioVideoState priorLocalAvState;
            // The controller monitor guards audioVideoState, which is written by
            // storeAudioVideoState and read across sessions.
            synchronized (VideoChatController.this) {
                priorLocalAvState = audioVideoState.orNull();
            }
            if(priorLocalAvState != null) {
                // Waits for a local item with both audio and video active before applying the
                // saved state; the stream belongs to lifecycle, so it stops if the session ends
                // first.
                CancellableTask<VideoChatItem<T>> stream =
                        room.getRoomItemsObservable().flatMap(
                                items -> Observable.fromIterable(items.findFirst(VideoChatItem::isLocalItem))
                        ).filter(item -> {
                            return item.isVideoActive() && item.isAudioActive();
                        }).toStream();
                stream.attachTo(lifecycle);
                stream.onSuccess(item -> {
                    Logger.info("VideoChatController", "Restoring audio video state on room change: "+ priorLocalAvState);
                    item.applyState(priorLocalAvState);
                });
            }

            // These room listeners are the path by which a CONNECTED session later reaches
            // DISCONNECTED and reports room errors; attaching them to lifecycle drops them on
            // finish.
            room.getStatus().addSuccessListener(r -> onDisconnected(room, r)).attachTo(lifecycle);
            room.getErrors().addSuccessListener(e -> onChatError(room, e)).attachTo(lifecycle);

            changeState(new VideoChatState<>(room));
            // Re-evaluates right away, so a blocker or room change that arrived during the join is
            // handled without waiting for the next event.
            evaluateState();
        }

        /**
         * The task is attached and its listeners set before the state is published, so the
         * RoomFullState handle always wraps a wired task; success counts as an automatic join.
         */
        private void joinWhenRoomFull() {
            CancellableTask<VideoChatRoom<T>> joinTask = sessionJoiner.autoJoinRoom();
            joinTask.attachTo(lifecycle);
            joinTask.onSuccess(this::onAutoJoin);
            joinTask.onError(this::onJoinError);

            changeState(new VideoChatState<>(new RoomFullState<>(joinTask)));
        }

        /**
         * Success here is reported as a manual join, even when evaluateState started it because
         * shouldAutoJoin was true.
         */
        private void joinWhenConnecting() {
            CancellableTask<VideoChatRoom<T>> joinTask = sessionJoiner.joinVideoRoom();
            joinTask.attachTo(lifecycle);
            joinTask.onSuccess(this::onManualJoin);
            joinTask.onError(this::onJoinError);

            final ConnectingState<T> state = new ConnectingState<>(joinTask);
            changeState(new VideoChatState<>(state));
        }

        private void storeAudioVideoState(VideoChatItem localItem) {
            synchronized (VideoChatController.this) {
                audioVideoState = Option.some(localItem.getAudioVideoState());
            }
        }

        private void observeAudioVideoState(VideoChatRoom<T> room) {
            room.getLocalRoomItem().forEach(this::storeAudioVideoState);
        }

        private void onDisconnected(VideoChatRoom<T> room, DisconnectReason reason) {
            logger.reportVideoChatLeave(reason, room.getRoomInfo());
            changeState(new VideoChatState<>(reason));
        }

        private void onChatError(VideoChatRoom<T> room, VideoChatException exception) {
            Logger.error("VideoChatController", "Error on video chat " + exception.getMessage(), exception);
            logger.reportVideoChatError(exception, room.getRoomInfo());
        }

        private void onAutoJoin(VideoChatRoom<T> room) {
            onJoined(room, true);
        }

        private void onManualJoin(VideoChatRoom<T> room) {
            onJoined(room, false);
        }

        /**
         * Cancelling lifecycle first stops the join tasks, room listeners and forwarding
         * subscription before the controller reacts to finished and possibly starts a new session.
         */
        private void finish(DisconnectReason reason) {
            lifecycle.cancel();
            finished.succeed(reason);
        }

        synchronized VideoChatState<T> currentState() {
            return state;
        }

    }

    private final DisposableBag subscriptions = new DisposableBag();
    private final VideoChatRoomService<T> sessionJoiner;
    private final MetadataContainer roomEvents;
    private final SwitchingClock clock;
    /**
     * Holds at most one session; startSession refuses to replace it, so callers clear it through
     * cleanupSession or onStop first.
     */
    private Option<RoomSession> currentSession = Option.none();
    /**
     * Shared across sessions so a room change can restore the local audio/video state; read and
     * written only under the controller monitor.
     */
    private Option<VideoChatItem.AudioVideoState> audioVideoState = Option.none();
    private final AnalyticsReporter logger;

    /**
     * Controller-wide subject fed by each session's own subject, so subscribers to states() keep
     * one stream across session replacements.
     */
    private final Subject<VideoChatState<T>> stateSubject;
    private final Observable<VideoChatState<T>> stateStream;
    private final MediaPermissions chatEvents;

    public VideoChatController(VideoChatRoomService<T> sessionJoiner,
                               MediaPermissions chatEvents,
                               MetadataContainer roomEvents,
                               SwitchingClock clock,
                               AnalyticsReporter logger) {

        this.sessionJoiner = sessionJoiner;
        this.chatEvents = chatEvents;
        this.roomEvents = roomEvents;
        this.clock = clock;
        this.logger = logger;
        this.stateSubject = Observable.createSubject();
        this.stateStream = Observable.fromSubject(stateSubject);
    }

    /**
     * Forwarding is attached to the session's lifecycle, so it ends when the session finishes. The
     * callback runs only after currentSession is set, so that session is visible to any reentrant
     * call.
     */
    private synchronized void startSession(Callback<RoomSession> callback) {
        if(currentSession.isPresent()) {
            throw new VideoChatSessionException("VideoChatSession already in progress");
        }

        final RoomSession session = new RoomSession();
        // The forwarding subscription is created before the callback runs, so the callback's first
        // state change already reaches the controller's stream.
        session.stateSubject.asObservable().subscribeWith(stateSubject::onNext).attachTo(session.lifecycle);
        session.finished.addSuccessListener(this::onSessionFinished);
        currentSession = Option.some(session);
        callback.onResult(session);
    }

    private void onRoomChange(Unit aVoid) {
        rejoinSession();
    }

    private void onChatEvent(ContainerChange chatEvent) {
        rejoinSession();
    }

    /**
     * Goes through handleEvent, so a CONNECTED session passes SESSION_DONE to its room, while any
     * other state becomes DISCONNECTED directly.
     */
    private synchronized void cancelSession() {
        currentSession.forEach(s -> s.handleEvent(DisconnectReason.SESSION_DONE));
    }

    /**
     * ROOM_CHANGE starts a session that joins at once (CONNECTING); ROOM_FULL starts one that
     * waits on an automatic join (ROOM_FULL). cleanupSession succeeds here because the finished
     * session is already DISCONNECTED.
     */
    private synchronized void onSessionFinished(DisconnectReason disconnectReason) {
        if(disconnectReason == DisconnectReason.ROOM_CHANGE) {
            cleanupSession();
            startSession(RoomSession::joinWhenConnecting);
        } else if(disconnectReason == DisconnectReason.ROOM_FULL) {
            cleanupSession();
            startSession(RoomSession::joinWhenRoomFull);
        }
    }

    /**
     * Only the reference is read under the controller lock; evaluateState runs outside it and
     * takes the session's own lock for each state change.
     */
    private void rejoinSession() {
        final Option<RoomSession> session;
        synchronized (this) {
            session = currentSession;
        }
        session.forEach(RoomSession::evaluateState);
    }

    /**
     * Having no session passes the check; a session in any state other than DISCONNECTED throws.
     */
    private synchronized void cleanupSession() {
        VideoChatState<T> state = currentSession.map(RoomSession::currentState).orNull();
        if(state != null && !state.isAnyOf(ChatState.DISCONNECTED)) {
            throw new VideoChatSessionException("Trying to cleanup a non-disconnected session");
        }
        this.currentSession = Option.none();
    }

    /**
     * VIDEO requires both that video chat is enabled and that auto-join applies; otherwise it
     * reports TEXT.
     */
    public ChatMode currentMode() {
        return isVideoAvailable() && sessionJoiner.shouldAutoJoin() ? ChatMode.VIDEO : ChatMode.TEXT;
    }

    public synchronized VideoChatState<T> currentState() {
        return currentSession
                .map(RoomSession::currentState)
                .orElse(new VideoChatState<>(ChatState.INITIAL));
    }

    public boolean isVideoAvailable() {
        return this.sessionJoiner.isVideoChatEnabled();
    }

    /**
     * The loop runs zero or one time over the Option. A session in DISCONNECTED is replaced and
     * re-evaluated, and the recursive call then joins it if it landed in REQUIRE_JOIN.
     */
    public synchronized void autoJoin()
    {
        for(RoomSession currentSession : currentSession) {
            if (currentSession.currentState().isAnyOf(ChatState.REQUIRE_JOIN)) {
                currentSession.joinWhenConnecting();
            } else if(currentSession.currentState().isAnyOf(ChatState.DISCONNECTED)) {
                cleanupSession();
                startSession(RoomSession::evaluateState);
                autoJoin();
            }
        }
    }

    public Observable<VideoChatState<T>> states() {
        return stateStream;
    }

    @Override
    protected synchronized void onStart() {
        sessionJoiner.start();
        chatEvents.onChange().subscribeWith(this::onRoomChange).attachTo(subscriptions);
        roomEvents.asObservable().subscribeWith(this::onChatEvent).attachTo(subscriptions);
        startSession(RoomSession::evaluateState);
    }

    @Override
    protected synchronized void onStop()
    {
        sessionJoiner.stop();
        subscriptions.cancel();
        cancelSession();
        currentSession = Option.none();
    }
}
