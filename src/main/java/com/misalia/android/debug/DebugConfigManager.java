/*
 * Generates a DebugConfiguration through a configuration editor and generates it again whenever
 * the shared override store signals a change. The constructor gets the editor, subscribes, and
 * then generates once, so config holds a generated value before the constructor returns.
 */
package com.misalia.android.debug;

import com.misalia.shared.configuration.ConfigurationEditor;
import com.misalia.shared.configuration.ConfigurationEditorFactory;
import com.misalia.shared.configuration.ConfigurationOverrideStore;

import app.shared.DisposableBag;
import app.shared.SharedContainerHolder;
import app.async.Unit;

public class DebugConfigManager {

    private final DisposableBag subscriptions = new DisposableBag();
    /**
     * Volatile so that getConfig sees a snapshot written by a refresh on another thread without
     * taking a lock.
     */
    private volatile DebugConfiguration config = null;

    private final ConfigurationEditor<DebugConfiguration> editor;

    public DebugConfigManager() {
        editor = SharedContainerHolder.sharedContainer()
                .getInstance(ConfigurationEditorFactory.class)
                .create(DebugConfiguration.class);

        // The manager is passed in and handed back to the lambda, which calls refreshConfig on
        // that instance.
        subscriptions.subscribeValue(SharedContainerHolder
                        .sharedContainer()
                        .getInstance(ConfigurationOverrideStore.class)
                        .onChange(),
                this,
                (DebugConfigManager manager, Unit u) -> manager.refreshConfig());

        refreshConfig();
    }

    private synchronized void refreshConfig() {
        config = editor.generate();
    }


    public DebugConfiguration getConfig() {return config;}

    public ConfigurationEditor<DebugConfiguration> getEditor() {
        return editor;
    }
}
