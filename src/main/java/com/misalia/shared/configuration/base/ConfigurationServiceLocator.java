/*
 * Resolves an instance for a requested class; one implementation delegates to a container.
 */
package com.misalia.shared.configuration.base;

public interface ConfigurationServiceLocator {
    <T> T get(Class<T> type);
}
