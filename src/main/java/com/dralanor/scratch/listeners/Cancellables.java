/*
 * A static helper that cancels the given Cancellable and ignores a null argument.
 */
package com.dralanor.scratch.listeners;

public final class Cancellables {

  public static void cancel(Cancellable cancellable) {
    if (cancellable != null) {
      cancellable.cancel();
    }
  }
}
