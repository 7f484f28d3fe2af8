/*
 * A single-method contract for anything whose registration or pending work can be stopped.
 */
package com.dralanor.scratch.listeners;

public interface Cancellable {
  void cancel();
}
