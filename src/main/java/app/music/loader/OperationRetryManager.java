/*
 * Runs an operation with retries and exposes the outcome as a Future. doStart calls scheduleRetry,
 * which starts the first operation at once. Each failed result with errors schedules a fresh
 * operation from the factory after a Backoff delay, until the attempt count reaches maxAttempts
 * and the Future fails. doStop cancels both the pending timer and the running operation. The
 * Backoff's counter is state shared by every step.
 */
package app.music.loader;

import app.shared.SharedContainerHolder;
import app.async.Future;
import app.async.FutureImpl;
import app.async.Option;
import app.async.Unit;
import app.experiments.tracking.CompositeException;
import app.util.lifecycle.AbstractAsyncLifecycle;
import app.util.lifecycle.StatefulLifecycle;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.dispatch.Operation;
import com.dralanor.scratch.dispatch.ServiceError;
import com.dralanor.scratch.dispatch.Result;
import com.dralanor.scratch.core.timer.CancellableTask;
import com.dralanor.scratch.core.timer.TimerCallback;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.stream.Collectors;

public class OperationRetryManager<T> extends AbstractAsyncLifecycle {

    public interface OperationFactory<T> {
        Operation<T> create();
    }

    private final OperationFactory<T> operationFactory;
    private final Backoff backoff;

    private final CancellableTask.TaskScheduler scheduler;
    /**
     * With a fresh Backoff this is the total number of operations started: after the third start
     * of three the count is 3, which is not below 3, so the next error fails the Future.
     */
    private final int maxAttempts;

    private Option<CancellableTask> pendingRetry = Option.none();
    private Option<Operation<T>> pendingOperation = Option.none();

    public static class CancelledException extends Exception {
        public CancelledException() {
            super( "Operation has been cancelled");
        }
    }

    private FutureImpl<T> resultSubject;
    public OperationRetryManager( OperationFactory<T> operationFactory, Backoff backoff, int maxAttempts ) {
        this.operationFactory = operationFactory;
        this.backoff = backoff;
        this.resultSubject = new FutureImpl<>();

        this.scheduler = SharedContainerHolder.sharedContainer().getInstance( CancellableTask.TaskScheduler.class );
        this.maxAttempts = maxAttempts;
    }

    private synchronized void startOperation() {
        // Incrementing before the operation exists makes the first run count 1, so later retries
        // use nextDelay's exponential branch.
        backoff.incrementAttempts();

        final Operation<T> operation = operationFactory.create();
        pendingOperation = Option.some( operation );

        // The listener holds the manager only weakly and ignores results once the manager has been
        // collected.
        final WeakReference<OperationRetryManager<T>> weakThis = new WeakReference<>( this );
        // distinctUntilChanged keeps a repeated equal result from being handled twice.
        operation.getResults().distinctUntilChanged().subscribe( new Observable.ValueEmitter<Result<T>>() {
            @Override
            public void onNext( Observable.Subscription subscription, Result<T> result ) {
                final OperationRetryManager<T> self = weakThis.get();
                if ( self == null ) {
                    return;
                }

                // A pending result is the success case here: its value completes the Future.
                if ( result.isPending() ) {
                    resultSubject.succeed( result.getValue() );

                    stop();
                } else if ( result.hasErrors() && backoff.getAttempts() < maxAttempts ) {
                    com.dralanor.scratch.logging.Logger.debug( "OperationRetryManager",  "Got an error doing operation, retrying.... attempt = " + backoff.getAttempts() + ", error = " + joinErrors( result.getErrors() ) );

                    scheduleRetry();
                } else if ( !result.isCancelled() || getState() != StatefulLifecycle.State.STARTED ) {
                    // Reached, among other cases, by errors once attempts run out and by a
                    // cancelled result after the manager has left STARTED; the Future fails with
                    // the errors combined.
                    com.dralanor.scratch.logging.Logger.debug( "OperationRetryManager", "Operation retry over, attempt = " + backoff.getAttempts() + ", error = " + joinErrors( result.getErrors() ) );
                    resultSubject.fail( new CompositeException( result.getErrors() ) );
                } else {
                    // Reached only for a cancelled result while the manager is still STARTED.
                    resultSubject.fail( new CancelledException() );
                }
            }
        } );

        operation.start();
    }

    /**
     * Falls back to "No errors" when Option.fromList yields nothing; otherwise every message, not
     * only the first, is joined with "; ".
     */
    private static String joinErrors(List<ServiceError> errors) {
        return Option.fromList( errors )
                .map( first -> errors.stream().map( ServiceError::getMessage ).collect( Collectors.joining( "; " ) ) )
                .orElse( "No errors" );
    }

    private synchronized void scheduleRetry() {
        // Zero attempts means nothing has run yet, so the first operation starts at once without a
        // timer.
        if ( backoff.getAttempts() == 0 ) {
            startOperation();
            return;
        }

        final CancellableTask task =  scheduler.createTask();
        pendingRetry = Option.some( task );
        // With the default Backoff after a first failure, attempt 1 gives min(500 + 2 * 1000,
        // 30000) = 2500 ms plus up to 2000 of jitter.
        task.schedule( new TimerCallback() {
            @Override
            public void onTimeout() {
                startOperation();
            }
        }, backoff.nextDelay() );
    }

    @Override
    protected Future<Unit> doStart() {
        scheduleRetry();
        return Future.succeeded( Unit.INSTANCE );
    }

    @Override
    protected Future<Unit> doStop() {
        // Cancelling the timer first keeps a pending retry from starting a new operation after the
        // current one is cancelled.
        pendingRetry.ifPresent( new Option.Consumer<CancellableTask>() {
            @Override
            public void apply(CancellableTask task ) {
                task.cancel();
            }
        } );
        pendingRetry = Option.none();

        pendingOperation.ifPresent(new Option.Consumer<Operation<T>>() {
            @Override
            public void apply(Operation<T> operation) {
                operation.cancel();
            }
        } );
        pendingOperation = Option.none();

        return Future.succeeded( Unit.INSTANCE );
    }

    public Future<T> getResult() {
        return resultSubject;
    }

}
