/*
 * Runs dispatched tasks on two fixed-size thread pools picked by task priority and turns task
 * failures into reports. An HttpException2 thrown by a task is logged and, when the task is an
 * inner class of an AbstractHttpOperation, delivered back to that operation as a failed Result
 * through reflection. Any other throwable is logged and rethrown on the main thread through
 * RethrowRunnable. The pools and the main-thread Handler are created in the constructor and shared
 * by every execute call.
 */
package com.misalia.android.location;

import android.os.Handler;
import android.os.Looper;

import com.dralanor.scratch.logging.Logger;
import com.dralanor.scratch.dispatch.ScheduledTaskExecutor;
import com.dralanor.scratch.dispatch.TaskExecutor;

import app.async.Try;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OperationExecutor implements TaskExecutor, com.dralanor.scratch.dispatch.OperationQueue, com.dralanor.scratch.dispatch.MainThreadExecutor, ScheduledTaskExecutor {

    private static final String logTag = "com.misalia.android.h.m0.m";

    /**
     * Indexed by Task.Priority ordinal: one pool for NORMAL and one for BACKGROUND.
     */
    private final ExecutorService[] executors;
    private Handler mainHandler;

    public OperationExecutor(int nbThreads, String name) {
        // The array below is sized and filled for exactly two priorities, so construction fails
        // rather than leave an empty pool slot.
        com.dralanor.scratch.core.Validate.isTrue(com.dralanor.scratch.dispatch.Task.Priority.values().length == 2);

        int ordinalNormal = com.dralanor.scratch.dispatch.Task.Priority.NORMAL.ordinal();
        int ordinalBackground = com.dralanor.scratch.dispatch.Task.Priority.BACKGROUND.ordinal();

        executors = new ExecutorService[com.dralanor.scratch.dispatch.Task.Priority.values().length];
        // Both pools get nbThreads threads and the same name; only thread priority differs.
        // Example: nbThreads 4 gives up to 8 worker threads.
        executors[ordinalNormal] = Executors.newFixedThreadPool(nbThreads, new com.dralanor.scratch.dispatch.NamedThreadFactory(Thread.NORM_PRIORITY, name));
        executors[ordinalBackground] = Executors.newFixedThreadPool(nbThreads, new com.dralanor.scratch.dispatch.NamedThreadFactory(Thread.MIN_PRIORITY, name));

        // Bound to the main looper, so the constructor may run on any thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private void postFailure(final String message, final Throwable cause) {
        // The RuntimeException thrown by RethrowRunnable surfaces on the main thread instead of
        // staying inside a pool thread.
        mainHandler.post(new RethrowRunnable(message, cause));
    }

    private <T> com.dralanor.scratch.dispatch.Result<T> createFailedPromise(com.dralanor.scratch.http.HttpException2 httpException) {
        final com.dralanor.scratch.dispatch.Result<T> promise = new com.dralanor.scratch.dispatch.DefaultResult<>();
        promise.setError(new OperationFailure(httpException));
        return promise;
    }

    @Override
    public void execute(final com.dralanor.scratch.dispatch.Task task) {
        // submit would hold an escaping exception inside its Future, so runOperation catches
        // everything itself to make failures visible.
        executors[task.getPriority().ordinal()].submit(() -> runOperation(task, task));
    }

    /**
     * task is the code to run and callbackTask is the object searched for an enclosing operation;
     * execute passes the same task for both.
     */
    private void runOperation(com.dralanor.scratch.dispatch.Task task, com.dralanor.scratch.dispatch.Task callbackTask) {
        try {
            task.run();
        } catch (com.dralanor.scratch.http.HttpException2 httpException) {
            Logger.error(logTag, "An error occurred while executing a Http call.", httpException);
            // If no operation can be found the failure is only logged and nothing is posted to the
            // main thread.
            getEnclosingOperation(callbackTask, httpException).match(
                    operation -> failOperation(httpException, operation),
                    ex -> Logger.error(logTag, "An error occurred while executing an Http call and we could not get the enclosing operation instance. We would normally crash here.", ex));
        } catch (Throwable t) {
            Logger.error(logTag, "An error occurred while executing a task on the OperationQueue.", t);
            postFailure("An error occurred while executing a task on the OperationQueue. We will now crash, bye bye!", t);
        }
    }

    private void failOperation(com.dralanor.scratch.http.HttpException2 httpException, com.dralanor.scratch.http.AbstractHttpOperation operation) {
        notifyOperationFailure(operation, httpException);
    }

    private void notifyOperationFailure(com.dralanor.scratch.http.AbstractHttpOperation operation, com.dralanor.scratch.http.HttpException2 httpException) {
        Logger.verbose(logTag, "Trying to fail with dignity.");
        com.dralanor.scratch.dispatch.Result promise = createFailedPromise(httpException);
        try {
            // The operation's failure hook is not accessible, so it is invoked through reflection
            Method method = com.dralanor.scratch.dispatch.BaseOperation.class.getDeclaredMethod("deliver", com.dralanor.scratch.dispatch.Result.class);
            method.setAccessible(true);
            method.invoke(operation, promise);
            Logger.verbose(logTag, "Successfully notified operation of failure");
        } catch (Exception e) {
            Logger.error(logTag, "Could not fail properly and notify the operation", e);
        }

    }

    private Try<com.dralanor.scratch.http.AbstractHttpOperation> getEnclosingOperation(com.dralanor.scratch.dispatch.Task task, com.dralanor.scratch.http.HttpException2 httpException) {
        // Top-level task classes have no enclosing class and cannot be matched to an operation.
        Class enclosingClass = task.getClass().getEnclosingClass();
        if (enclosingClass == null) {
            Logger.verbose(logTag, "No enclosing type.");
            return Try.failure(new EnclosingTypeException("No enclosing type.", httpException));
        }

        // Accepts AbstractHttpOperation itself or any subclass as the enclosing type.
        if (!com.dralanor.scratch.http.AbstractHttpOperation.class.isAssignableFrom(enclosingClass)) {
            Logger.verbose(logTag, "Enclosing type is not of type SCRATCHAbstractHttpOperation.");
            return Try.failure(new EnclosingTypeException("Enclosing type is not of type SCRATCHAbstractHttpOperation.", httpException));
        }

        try {
            Logger.verbose(logTag, "Enclosing type is SCRATCHAbstractHttpOperation.");
            // The inner task class holds its outer operation in the synthetic this$0 field
            Field field = task.getClass().getDeclaredField("this$0");
            field.setAccessible(true);
            return Try.success((com.dralanor.scratch.http.AbstractHttpOperation) field.get(task));
        } catch (Exception e) {
            Logger.error(logTag, "Unable to get enclosing SCRATCHAbstractHttpOperation", e);
            return Try.failure(new EnclosingTypeException("Unable to get enclosing SCRATCHAbstractHttpOperation", httpException));
        }
    }

    /**
     * Keeps the original HttpException2 as its cause, so the log in runOperation shows both.
     */
    private static class EnclosingTypeException extends Exception {

        private EnclosingTypeException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
