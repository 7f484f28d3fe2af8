/*
 * Notifier that ignores every call; each factory object hands out one shared instance.
 */
package com.dralanor.scratch.listeners.notifier;

import com.dralanor.scratch.listeners.RegisteredListeners;

public class NoOpNotifier implements Notifier {

    @Override
    public void notifyListeners(RegisteredListeners listeners) {
        // no-op
    }

    public static class NoOpNotifierFactory implements NotifierFactory {

        private Notifier notifier = new NoOpNotifier();

        @Override
        public Notifier create() {
            return notifier;
        }
    }

}
