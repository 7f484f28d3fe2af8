/*
 * Implements the override store with no storage, so getValue always returns none and items fall
 * back to online or default values.
 */
package com.misalia.shared.configuration;

import app.async.Option;
import app.async.Observable;
import app.async.Unit;

import java.util.Collections;

public class NoopConfigurationOverrideStore implements ConfigurationOverrideStore {

    @Override
    public void clear() {

    }

    @Override
    public void clearValue(final String key) {

    }

    @Override
    public <T> Option<T> getValue(final String key, final Class<T> simpleClass) {
        return Option.none();
    }

    @Override
    public Observable<Unit> onChange() {
        // Built from an empty list, so subscribers never receive a change signal.
        return Observable.fromIterable(Collections.<Unit>emptyList());
    }

    @Override
    public <T> void putValue(final String key, final T value) {

    }
}
