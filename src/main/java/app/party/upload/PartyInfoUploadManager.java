/*
 * Keeps re-uploading the current party's info to its join path while the lifecycle runs. Starting
 * runs one upload at once. Each upload is wrapped in a retrying task built from the shared backoff
 * settings. When it completes, successfully or not, the next attempt is scheduled after a fixed
 * delay, so startUpload and scheduleUpload drive each other in a loop. The loop ends when the
 * lifecycle is stopping or stopped, or when the weakly held party is gone. Stopping cancels the
 * upload and the delay, then calls loadFile on the party's join path.
 */
package app.party.upload;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.PartyInfoMapper;
import com.dralanor.scratch.json.MutableJsonObject;
import com.dralanor.scratch.logging.Logger;
import com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler;

import app.async.Future;
import app.async.Option;
import app.async.Try;
import app.async.Unit;
import app.experiments.tracking.CancellableTask;
import app.messaging.SyncNotifications;
import app.messaging.TopicBus;
import app.music.loader.Backoff.BackoffConfig;
import app.music.loader.WeakOptional;
import app.party.session.PartySession;
import app.shared.DisposableBag;
import app.shared.SharedContainerHolder;
import app.storage3.PersistedFileStore;
import app.task.operation.RetryExhaustedException;
import app.util.lifecycle.AbstractAsyncLifecycle;
import app.di.Container;

/**
 * This class is used to periodically upload to s3 the party info.
 */
public class PartyInfoUploadManager extends AbstractAsyncLifecycle {
    /**
     * Backoff settings shared by every instance and built once in the static block below.
     */
    private static final BackoffConfig uploadOptions;

    private final PersistedFileStore httpClient;
    private final TopicBus eventLogger;
    private final TaskScheduler scheduler;
    private final WeakOptional<PartySession> partyProvider;
    /**
     * Both handles are only reassigned under this object's monitor, and only the cancel methods
     * reset them to none.
     */
    private Option<CancellableTask<Unit>> pendingUpload = Option.none();
    private Option<com.dralanor.scratch.core.timer.CancellableTask> pendingRetry = Option.none();

    /**
     * Resolves the event bus and scheduler from the shared container.
     */
    public PartyInfoUploadManager(final PersistedFileStore httpClient, final PartySession partyProvider) {
        this(httpClient, SharedContainerHolder.sharedContainer(), partyProvider);
    }

    static {
        BackoffConfig config = new BackoffConfig();
        config.setMinimumValue(500);
        config.setMaximumValue(30000);
        config.setPowerBase(2);
        config.setPowerValueScaleFactor(1000);
        config.setNormalRandomFactor(0);
        config.setFailureRandomFactor(2000);
        config.setMaxRetries(5);
        uploadOptions = config;
    }

    private void onStartFailed(final Exception e) {
        // Only RetryExhaustedException is reported; any other failure is dropped here, though the
        // loop still reschedules.
        Option.some(e).ofType(RetryExhaustedException.class).forEach(this::onUploadGaveUp);
    }

    private synchronized void cancelPendingUpload() {
        if (pendingUpload.isPresent()) {
            pendingUpload.get().cancel();
            pendingUpload = Option.none();
        }
    }

    private synchronized void cancelPendingRetry() {
        if (pendingRetry.isPresent()) {
            pendingRetry.get().cancel();
            pendingRetry = Option.none();
        }
    }

    private void observeParty() {
        // Does nothing when the weak reference to the party has been cleared.
        partyProvider.asOptional().forEach(this::onPartyChanged);
    }

    private void onPartyChanged(final PartySession party) {
        httpClient.loadFile(joinFilePath(party.getInfo().code()));
    }

    private void onUploadGaveUp(final app.task.operation.RetryExhaustedException e) {
        eventLogger.publish(SyncNotifications.retry(e, e.getRetryCount()));
        Logger.warn("PartyInfoUploadManager", String.format("Could not upload partyInfo to s3 after %s tries",
                e.getRetryCount()), e);
    }

    private CancellableTask<Unit> createUploadTask(final PartySession party) {
        return this.newUploadTask(party);
    }

    private void subscribeToUpload(Try<Unit> result) {
        result.match(
                unit -> Logger.debug("PartyInfoUploadManager", "Join file has been successfully uploaded."),
                this::onStartFailed);
        // Runs on success and on failure, so a failed upload never ends the periodic loop.
        scheduleUpload();
    }

    public static String joinFilePath(final String partyId) {
        // For example, a party code of "42" gives "parties/42/join".
        return "parties/" + partyId + "/join";
    }

    private synchronized void scheduleUpload() {
        // Without this check, a completion arriving after doStop would schedule a new cycle.
        if (isStopped() || isStopping()) {
            return;
        }
        final com.dralanor.scratch.core.timer.CancellableTask retryTask = scheduler.createTask();
        pendingRetry = Option.some(retryTask);
        // The delay before the next upload is 10*60*1000 = 600000 in the scheduler's time unit.
        retryTask.schedule(this::startUpload, 10*60*1000L);
    }

    private synchronized void startUpload() {
        PartySession party = partyProvider.get();
        // A null party means the weak reference was cleared, and returning without rescheduling
        // ends the loop.
        if (party == null || isStopping() || isStopped()) {
            return;
        }
        final CancellableTask<Unit> uploadTask = createUploadObservable(party);
        pendingUpload = Option.some(uploadTask);
        // The task result, not this call, drives the next cycle through the completion listener.
        uploadTask.getResult().addCompletionListener(result -> subscribeToUpload(result));
    }

    @Override
    protected Future<Unit> doStart() {
        startUpload();
        return Future.succeeded(Unit.INSTANCE);
    }

    @Override
    protected synchronized Future<Unit> doStop() {
        // Cancelling both handles under the lock stops any upload in flight and any delay still
        // waiting.
        cancelPendingUpload();
        cancelPendingRetry();
        observeParty();
        return Future.succeeded(Unit.INSTANCE);
    }

    protected CancellableTask<Unit> createUploadObservable(final PartySession party) {
        // Wraps the supplier in a task governed by uploadOptions, and the supplier builds and
        // starts a new PartyInfoUploadTask.
        return CancellableTask.fromSupplier(uploadOptions, () -> createUploadTask(party));
    }

    protected CancellableTask<Unit> newUploadTask(final PartySession party) {
        // The task is started before it is returned, so callers receive an upload already in
        // flight.
        PartyInfoUploadTask task = new PartyInfoUploadTask(httpClient, party.getInfo());
        task.start();
        return task;
    }

    public PartyInfoUploadManager(final PersistedFileStore httpClient, final Container container, final PartySession partyProvider) {
        this.httpClient = httpClient;
        this.eventLogger = container.getInstance(TopicBus.class);
        this.scheduler = container.getInstance(TaskScheduler.class);
        this.partyProvider = WeakOptional.of(partyProvider);
    }

    /**
     * One upload of the party info to the join path, completing with success or
     * UploadFailedException.
     */
    static class PartyInfoUploadTask extends CancellableTask<Unit> {
        static class UploadFailedException extends RuntimeException {}

        private final PersistedFileStore httpClient;
        private final PartyInfo partyInfo;
        /**
         * Holds the save request's subscription so that onCancel can cancel it.
         */
        private final DisposableBag httpRequest = new DisposableBag();

        PartyInfoUploadTask(final PersistedFileStore httpClient, final PartyInfo partyInfo) {
            this.httpClient = httpClient;
            this.partyInfo = partyInfo;
        }

        @Override
        protected void onCancel() {
            httpRequest.cancel();
        }

        void start() {
            // Expects the mapper to return a mutable object, or the cast throws
            // ClassCastException.
            final MutableJsonObject body = (MutableJsonObject) PartyInfoMapper.fromObject(partyInfo);
            body.setBooleanValue("bigParty", true);
            // The store's boolean outcome becomes the task result: true completes with Unit, false
            // with UploadFailedException.
            httpRequest.subscribeWeakWith(httpClient.saveFromStorage(body, joinFilePath(partyInfo.code())), this, (owner, success1, task) -> {
                if (success1) {
                    task.complete(Try.success(Unit.INSTANCE));
                } else {
                    task.complete(Try.failure(new UploadFailedException()));
                }
            });
        }
    }
}
