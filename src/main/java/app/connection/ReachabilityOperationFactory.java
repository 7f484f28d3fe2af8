/*
 * Builds the single-attempt operation a retry manager runs to test whether the server is
 * reachable. Each ReachabilityOperation wraps a ReachabilityCheckOperation, which sends one HTTP
 * GET to a configurable address, inside a timeout. Success becomes a Unit result, and server
 * errors, timeouts and other failures each become a ServiceError with code 5000. Both operations
 * use the main-thread and scheduled executors taken from the shared container.
 */
package app.connection;

import com.dralanor.scratch.dispatch.ScheduledTaskExecutor;
import com.dralanor.scratch.dispatch.DefaultServiceError;
import com.dralanor.scratch.dispatch.DefaultResult;

import app.shared.DisposableBag;
import app.shared.SharedContainerHolder;
import app.async.Future;
import app.async.Timeouts;
import app.async.Unit;
import app.task.operation.OperationException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ReachabilityOperationFactory {
    /** The API server's version page, which answers 200 when it is up: the amp.reachability.url setting. */
    static String reachabilityUrl() {
        // The property is read on every check, so changing it affects the next attempt; without it
        // the built-in local address is used.
        return System.getProperty("amp.reachability.url", "http://127.0.0.1:8080/versionz");
    }

    /**
     * Returns a new operation on each call, looking up both executors in the shared container
     * every time; ReachabilityMonitor passes this method to its retry manager.
     */
    public static com.dralanor.scratch.dispatch.Operation<Unit> createReachabilityOperation() {
        return new ReachabilityOperation(
                SharedContainerHolder.sharedContainer().getInstance(com.dralanor.scratch.dispatch.MainThreadExecutor.class),
                SharedContainerHolder.sharedContainer().getInstance(ScheduledTaskExecutor.class)
        );
    }

    /**
     * Wraps the HTTP check in a 2_000 timeout. The field initializers can use queue and dispatcher because they
     * run after the super constructor returns.
     */
    private static class ReachabilityOperation extends com.dralanor.scratch.dispatch.BaseOperation<Unit> {
        /**
         * Holds both listener registrations so cancel can detach them together.
         */
        final DisposableBag subscriptions = new DisposableBag();
        final ReachabilityCheckOperation checkOperation = new ReachabilityCheckOperation(queue, dispatcher);
        final Future<Unit> checkResult = Future.fromFuture(checkOperation);
        /**
         * Failure from either the check itself or the time limit reaches onOperationFailed.
         */
        final Future<Unit> timedResult = Timeouts.withTimeout(checkResult, 2_000);


        @Override
        protected synchronized void doExecute() {
            // Listeners are attached before the check starts, and success and failure each deliver
            // to this operation's result.
            subscriptions.add(timedResult.addSuccessListener(this::onOperationSucceeded));
            subscriptions.add(timedResult.addFailureListener(this::onOperationFailed));

            com.dralanor.scratch.logging.Logger.debug("ReachabilityOperationUtil", "Operation starting...");
            checkOperation.start();
        }

        private synchronized void onOperationFailed(Exception error) {
            // An OperationException carrying a ServiceError passes that error on unchanged; one
            // without an error falls through to the generic error below.
            if (error instanceof OperationException) {
                com.dralanor.scratch.dispatch.ServiceError serviceError = ((OperationException) error).getResult().orNull();
                if (serviceError != null) {
                    com.dralanor.scratch.logging.Logger.debug("ReachabilityOperationUtil", "Operation failed with [" + serviceError.getMessage() + "], returning error.");
                    deliver(new DefaultResult<Unit>(serviceError));
                    return;
                }
            } else if (error instanceof Timeouts.TimeoutException) {
                com.dralanor.scratch.logging.Logger.debug("ReachabilityOperationUtil", "Operation failed with [timeout], returning error.");
                deliver(new DefaultResult<Unit>(new DefaultServiceError(5000, "Unable to reach Larkspur servers within timeout.")));
                return;
            }

            // Every other failure is reported as an unknown error with code 5000, so callers only
            // ever see success or a ServiceError.
            com.dralanor.scratch.logging.Logger.debug("ReachabilityOperationUtil", "Operation failed with [unknown], returning error.");
            deliver(new DefaultResult<Unit>(new DefaultServiceError(5000, "Unable to reach Larkspur servers - unknown error.")));
        }

        private synchronized void onOperationSucceeded(Unit result) {
            com.dralanor.scratch.logging.Logger.debug("ReachabilityOperationUtil", "Operation succeeded");
            deliver(new DefaultResult<>(Unit.INSTANCE));
        }

        @Override
        public synchronized void cancel() {
            // Listeners are detached before the check is cancelled, so a failure caused by that
            // cancellation is not delivered to this operation.
            super.cancel();

            subscriptions.cancel();
            checkOperation.cancel();
        }

        @Override
        protected com.dralanor.scratch.dispatch.Result<Unit> createResult() {
            return new DefaultResult<>();
        }

        private ReachabilityOperation(com.dralanor.scratch.dispatch.MainThreadExecutor mainQueue, ScheduledTaskExecutor dispatcher) {
            super(mainQueue, dispatcher);
        }
    }

    private static class ReachabilityCheckOperation extends com.dralanor.scratch.dispatch.BaseOperation<Unit> {

        @Override
        protected void doExecute() {
            // Sends one GET with 1_000 ms connect and read limits. Only 200 counts as reachable; a
            // 503 answer, for example, delivers an error whose message carries 503.
            String address = reachabilityUrl();
            try {
                URL url = new URL(address);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(1_000);
                connection.setReadTimeout(1_000);

                int responseCode = connection.getResponseCode();

                // The response code is read before disconnecting, and the body is never read.
                connection.disconnect();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    deliver(new DefaultResult<>(Unit.INSTANCE));
                } else {
                    deliver(new DefaultResult<Unit>(new DefaultServiceError(5000, "Unable to reach Larkspur servers. Response code of " + responseCode)));
                }
            } catch (IOException ex) {
                com.dralanor.scratch.logging.Logger.error("ReachabilityOperationUtil", "Error when trying to open a connection to " + address, ex);

                deliver(new DefaultResult<Unit>(new DefaultServiceError(5000, "Unable to reach Larkspur servers. Can not connect.")));
            }
        }

        @Override
        protected com.dralanor.scratch.dispatch.Result<Unit> createResult() {
            return new DefaultResult<>();
        }

        private ReachabilityCheckOperation(com.dralanor.scratch.dispatch.MainThreadExecutor mainQueue, ScheduledTaskExecutor dispatcher) {
            super(mainQueue, dispatcher);
        }
    }
}
