/*
 * Default provider that ignores the key, the method and the requested type, and returns the
 * immutable empty list from Collections.
 */
package com.misalia.shared.configuration.defaults;

import com.misalia.shared.configuration.annotations.DefaultValueProvider;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public class EmptyListDefaultProvider implements DefaultValueProvider {
    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public List getDefault(String field, Method method, Class valueType) {
        return Collections.emptyList();
    }
}
