package com.misalia.android.common.helpers;

import com.parse.ParseException;

import app.async.Future;
import app.async.FutureImpl;
import app.async.Unit;

import bolts.Task;

import com.dralanor.scratch.logging.Logger;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class TaskConverter {

	/**
	 * Returns a Promise which completes when the underlying parse task completes. If the task fails, the promise fails
	 * with the task's error; if it is cancelled, the promise fails with a cancellation exception.
	 */
	public static <T> Future<T> taskToPromise(final Task<T> task) {

		final FutureImpl<T> promise = new FutureImpl<>();

		task.continueWith(completed -> {
			if (completed.isCancelled()) {
				promise.fail(new Exception("Task cancelled."));
			} else if (completed.isFaulted()) {
				promise.fail(completed.getError());
			} else {
				promise.succeed(completed.getResult());
			}
			return null;
		});

		return promise;
	}

	/**
	 * The equivalent of taskToPromise, but for tasks which return void.
	 */
	public static Future<Unit> voidTaskToPromise(Task<Void> task) {

		final FutureImpl<Unit> promise = new FutureImpl<>();

		task.continueWith(completed -> {
			if (completed.isCancelled()) {
				promise.fail(new Exception("Task cancelled."));
			} else if (completed.isFaulted()) {
				promise.fail(completed.getError());
			} else {
				promise.succeed(Unit.INSTANCE);
			}
			return null;
		});

		return promise;
	}

	/**
	 * Uses the identity mapper, so thrown exceptions fail the promise unchanged.
	 */
	public static <T> Future<T> fromWork(final Work<T> work) {
		return fromWorkWithMapper(work, exception -> exception);
	}

	public static <T> Future<T> fromWorkWithMapper(final Work<T> work, final ExceptionMapper mapper) {
		final FutureImpl<T> promise = new FutureImpl<>();

		// Work runs on a background thread. Any thrown exception goes through the mapper and fails
		// the promise. Success must be signalled by the work itself.
		BackgroundTasks.runInBackground(() -> {
            try {
                work.execute(promise);
            } catch (Exception e) {
                promise.fail(mapper.mapException(e));
            }
        });

		return promise;
	}

	public static <T> Future<T> fromWorkWithMessage(final Work<T> work, final String message) {
		// Wraps the exception in one carrying message, keeping the original as cause.
		return fromWorkWithMapper(work,  exception -> new Exception(message, exception));
	}

	/**
	 * Implementations must settle the promise themselves, since throwing is the only automatic
	 * failure path.
	 */
	public interface Work<T> {
		void execute(FutureImpl<T> promise) throws ParseException, IOException, IllegalAccessException, InterruptedException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException;
	}

	/**
	 * Logs a failure that a mapper hands on unchanged.
	 */
	static void logException(Exception e) {
		Logger.error("TaskConverter", "Task failed", e);
	}

	public interface ExceptionMapper {
		Exception mapException(Exception ex);
	}
}
