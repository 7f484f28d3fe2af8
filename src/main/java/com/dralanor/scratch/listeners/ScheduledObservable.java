/*
 * Gives subclasses a non-null ScheduledTaskExecutor, substituting the DirectDispatcher singleton
 * when the constructor receives null.
 */
package com.dralanor.scratch.listeners;

import com.dralanor.scratch.dispatch.DirectDispatcher;
import com.dralanor.scratch.dispatch.ScheduledTaskExecutor;

public abstract class ScheduledObservable<T> extends Observable<T> {
  protected final ScheduledTaskExecutor scheduler;

  public ScheduledObservable(ScheduledTaskExecutor scheduler) {
    this.scheduler = scheduler != null ? scheduler : DirectDispatcher.getInstance();
  }
}
