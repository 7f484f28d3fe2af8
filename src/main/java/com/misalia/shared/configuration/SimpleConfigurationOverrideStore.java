/*
 * Keeps overrides in an in-memory HashMap with no persistence and signals each change on a
 * subject. Values are stored as given and narrowed to the requested class on read.
 */
package com.misalia.shared.configuration;

import reactive.stream.operator.Subject;
import app.async.Observable;
import app.async.Option;
import app.async.Unit;

import java.util.HashMap;
import java.util.Map;

public class SimpleConfigurationOverrideStore implements ConfigurationOverrideStore {

    private final Map<String, Object> values = new HashMap<>();
    private final Subject<Unit> overrideChange = Observable.createSubject();

    private void notifyOverrideChange() {
        overrideChange.onNext(Unit.INSTANCE);
    }

    @Override
    public void clear() {
        values.clear();
        notifyOverrideChange();
    }

    @Override
    public void clearValue(String key) {
        Object removedValue = values.remove(key);
        // HashMap.remove returns null for an absent key and for a key stored with a null value,
        // and in both cases no change is emitted.
        if (removedValue != null) {
            notifyOverrideChange();
        }
    }

    @Override
    public <T> Option<T> getValue(String key, Class<T> type) {
        // The stored value, possibly null, is wrapped and then narrowed with ofType to the
        // requested class.
        return Option.some(values.get(key)).ofType(type);
    }

    @Override
    public Observable<Unit> onChange() {
        return Observable.fromSubject(overrideChange);
    }

    @Override
    public <T> void putValue(String key, T value) {
        // A change is emitted on every put, even when the value equals the one already stored.
        values.put(key, value);
        notifyOverrideChange();
    }
}
