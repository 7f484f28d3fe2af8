/*
 * Joins a discovered party as a guest and returns a cancellable task that completes with a ready
 * session or fails with a JoinException. join checks the party first, and then a JoinTask starts a
 * per-party scope, opens a connection and asks it for the party by code. A good reply wires the
 * playback, stream and player services into the scope and passes them to a session builder. The
 * first connected notification then builds and activates the session. Everything the task starts
 * goes into one bag, so cancelling the task tears it all down.
 */
package app.party;

import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.PartyRole;
import com.misalia.shared.model.configuration.Experiments;
import com.dralanor.scratch.dispatch.ServiceError;
import com.dralanor.scratch.dispatch.Result;

import app.async.ImmutableList;
import app.async.Option;
import app.async.Try;
import app.configuration.ExperimentsProvider;
import app.cover.PartyUpdateService;
import app.di.Container;
import app.experiments.tracking.CancellableTask;
import app.dornera.DorneRaManager;
import app.dornera.ReferenceOffsetSource;
import app.party.endpoint.ZalreTorGuestEnvironment;
import app.client.main.offset.OffsetService;
import app.platform.PreferencesStore;
import app.routes.RoutesHolder;
import app.shared.DisposableBag;

public class PartyJoiner {

    private final OffsetService offsetService;
    private final Container locator;
    private final ExperimentsProvider experimentsProvider;

    public PartyJoiner(OffsetService offsetService, Container locator) {
        this.offsetService = offsetService;
        this.locator = locator;
        // The provider is resolved once here, and every later join reads experiments through this
        // same instance.
        this.experimentsProvider = locator.getInstance(ExperimentsProvider.class);
    }

    /**
     * Overridable factory for the party connection; start calls it once per task, after the scope
     * has started.
     */
    protected PartyController createConnection(DiscoveredParty party){
        return new AmpPlayerClient(party);
    }

    /**
     * One join attempt; the builder collects the parts as each step runs and is built only in
     * onJoinSucceeded.
     */
    private class JoinTask extends CancellableTask<PartySession> {

        private final DiscoveredParty party;
        /**
         * Holds the scope, the connection and the stop hooks of the wired services, so onCancel
         * releases them together.
         */
        private final DisposableBag subscriptions = new DisposableBag();
        private final PartySession.PartySessionBuilder builder = new PartySession.PartySessionBuilder();

        private PartyController connection;
        private final PartyScope scope;

        private JoinTask(DiscoveredParty party, Container container) {
            this.party = party;
            this.scope = new PartyScope(container);
        }

        private void start() {
            // The scope is registered before it starts, so a cancel at any later point also
            // cancels it.
            subscriptions.add(scope);

            scope.start();

            connection = createConnection(party);
            subscriptions.add(connection);
            builder.setScope(scope);
            builder.setRole(PartyRole.GUEST);
            builder.setConnection(connection);
            builder.setSessionStore(offsetService);

            // The task is handed to the callback as its third argument instead of being captured,
            // and the reply is routed to onJoinResponse.
            subscriptions.subscribeWeakWith(connection.fetchParty(party.code()), this,
                    (observable, partyInfoResult, joinTask) -> joinTask.onJoinResponse(partyInfoResult));


        }

        private void observeState() {
            // Any emission of isConnected finishes the join; the emitted value is not checked.
            subscriptions.subscribeWeakWith(connection.isConnected(), this,
                    (observable, isConnected, joinTask) -> joinTask.onJoinSucceeded());
        }

        @Override
        protected void onCancel() {
            subscriptions.cancel();
        }

        private void onJoinResponse(Result<PartyInfo> partyInfoResult) {

            // Errors are checked before cancellation. With errors, the first one becomes the
            // failure, and an error list that turns out empty falls back to the generic "Error on
            // join" failure.
            if (partyInfoResult.hasErrors()) {
                ImmutableList.copyOf(partyInfoResult.getErrors())
                        .first()
                        .ifPresentOrElse(
                                this::onJoinError,
                                this::onJoinFailed);
            } else if (partyInfoResult.isCancelled()) {
                complete(Try.failure(new JoinException("Join operation was cancelled")));
            } else {
                // Services are wired before the connection state is observed, so the builder
                // already holds playback, stream and player when onJoinSucceeded builds the
                // session.
                wireServices();

                observeState();
            }
        }

        private void wireServices() {
            final app.social.party.PartySession partySession = new app.social.party.PartySession(scope);

            // This one offset source is shared by the guest environment and by the manager created
            // below.
            final ReferenceOffsetSource referenceOffsetSource = new ReferenceOffsetSource(
                    scope.getInstance(RoutesHolder.class).getRoutes(),
                    scope.getInstance(PreferencesStore.class).getPlatform()
            );


            ZalreTorGuestEnvironment partyGuestEnvironment = new ZalreTorGuestEnvironment(
                    partySession,
                    connection,
                    referenceOffsetSource,
                    scope);

            // The environment becomes the current party before it starts.
            partySession.setCurrentParty(partyGuestEnvironment);

            partyGuestEnvironment.start();

            // This stop hook makes a cancel before completion also stop the environment.
            subscriptions.add(partyGuestEnvironment::stop);

            builder.setPlayback(partySession);
            builder.setStream(partyGuestEnvironment);

            connection.setSession(partySession);

            final DorneRaManager dorneRaManager = new DorneRaManager(connection, partySession, referenceOffsetSource, scope);
            dorneRaManager.start();

            // Registered so that cancelling the task also stops the manager.
            subscriptions.add(dorneRaManager::stop);

            builder.setPlayer(dorneRaManager);
        }

        private void onJoinSucceeded() {
            // PartyScope binds this service but does not start it; it starts only here, once the
            // connection reports in.
            scope.getInstance(PartyUpdateService.class).start();

            final Experiments experiments = experimentsProvider.getExperiments();

            // In PartySession.activate and release, this flag decides whether a guest also
            // registers server info with the playback events.
            builder.setGuestStreamServer(experiments.guestStreamServerEnabled());

            final PartySession session = builder.build();

            // this step must stay after the party is built, because the party controller connects synchronously
            session.activate();

            complete(Try.success(session));
        }

        /**
         * The JoinException keeps the service error, so callers can read its code through
         * getErrorCode.
         */
        private void onJoinError(ServiceError serviceError) {
            complete(Try.failure(new JoinException(serviceError)));
        }

        private void onJoinFailed() {
            complete(Try.failure(new JoinException("Error on join")));
        }
    }

    public CancellableTask<PartySession> join(DiscoveredParty party) {
        // A null party, or a party with no host, gets a task that has already failed; no scope or
        // connection is created.
        if (party != null && party.host() != null) {
            JoinTask joinTask = new JoinTask(party, locator);

            joinTask.start();

            return joinTask;
        } else {
            return CancellableTask.failed(new InvalidPartyException());
        }
    }

    public static class JoinException extends RuntimeException {

        /**
         * This is set only when the exception is built from a service error; the message-only
         * constructor leaves it empty.
         */
        private final Option<ServiceError> failure;

        public JoinException(ServiceError serviceError) {
            super(String.format("Scratch operation error, %s : %s", serviceError.getCode(), serviceError.getMessage()));

            this.failure = Option.some(serviceError);
        }

        public JoinException(String message) {
            super(message);

            this.failure = Option.none();
        }

        /**
         * Empty for message-only failures, such as cancellation or the generic join error.
         */
        public Option<Integer> getErrorCode() {
            return failure.map(ServiceError::getCode);
        }

    }

    public static class InvalidPartyException extends RuntimeException {
        public InvalidPartyException() {
            super("Trying to join an invalid party");
        }
    }
}
