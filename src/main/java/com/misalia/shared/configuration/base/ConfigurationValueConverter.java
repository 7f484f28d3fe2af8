/*
 * Two-way conversion between a stored simple form S and a richer raw form T.
 */
package com.misalia.shared.configuration.base;

public interface ConfigurationValueConverter<S, T> {
    S toSimple(T raw);
    T toRaw(S config);
}
