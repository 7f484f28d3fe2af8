/*
 * Hook that RegisteredListeners calls whenever a listener is added, created through a pluggable
 * factory.
 */
package com.dralanor.scratch.listeners.notifier;

import com.dralanor.scratch.listeners.RegisteredListeners;

public interface Notifier {

    void notifyListeners(RegisteredListeners listeners);


    interface NotifierFactory {

        Notifier create();
    }

}
