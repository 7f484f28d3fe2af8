/*
 * Assigns DebugConfigPresenter's package-private configSource field during its constructor's
 * injection.
 */
package com.misalia.android.debug;

public final class DebugConfigInjector {
    public static void injectConfigSource(DebugConfigPresenter receiver, DebugConfigManager debugConfigManager) {
        receiver.configSource = debugConfigManager;
    }
}
