/*
 * Contract for producing a default of the requested type for a key and its accessor method.
 */
package com.misalia.shared.configuration.annotations;

import java.lang.reflect.Method;

public interface DefaultValueProvider {
    <S> S getDefault(String key, Method method, Class<S> valueType);
}
