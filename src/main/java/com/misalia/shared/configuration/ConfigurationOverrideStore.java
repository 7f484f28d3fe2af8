/*
 * Stores typed override values by configuration key, supports clearing single keys or all keys,
 * and exposes a stream that signals changes.
 */
package com.misalia.shared.configuration;

import app.async.Option;
import app.async.Observable;
import app.async.Unit;

public interface ConfigurationOverrideStore {

    void clear();

    void clearValue(String key);

    <T> Option<T> getValue(String key, Class<T> simpleClass);

    Observable<Unit> onChange();

    <T> void putValue(String key, T value);

}
