/*
 * Groups cancellables so that one cancel reaches all of them. Each one is polled off the queue as
 * it is cancelled, so this group cancels it at most once. After cancel, anything added is
 * cancelled right away.
 */
package com.dralanor.scratch.listeners;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class CancellableComposite implements Cancellable {

	private final Queue<Cancellable> cancellables;
	private final AtomicBoolean cancelled;

	public CancellableComposite() {
		cancellables = new ConcurrentLinkedQueue<Cancellable>();
		cancelled = new AtomicBoolean();
	}

	@Override
	public void cancel() {
		cancelled.set(true);
		cancelAll();
	}

	private void cancelAll() {
		Cancellable next;
		while((next = cancellables.poll()) != null) {
			next.cancel();
		}
	}

	/**
	 * Subscribes the listener and keeps the subscription, which is cancelled at once if the group
	 * already was.
	 */
	public <T> void attachOperation(Observable<T> observable, Observable.ValueEmitter<T> listener) {
		Cancellable subscription = observable.subscribe(listener);
		add(subscription);
	}

	/**
	 * Null is ignored; the argument is returned so the call can be chained.
	 */
	public <T extends Cancellable> T add(T cancellable) {
		if(cancellable != null) {
			cancellables.add(cancellable);
			if(cancelled.get()) {
				cancelAll();
			}
		}

		return cancellable;
	}


	/**
	 * Also cancels everything when the garbage collector finalizes the instance.
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			cancel();
		} finally {
			super.finalize();
		}
	}
}
