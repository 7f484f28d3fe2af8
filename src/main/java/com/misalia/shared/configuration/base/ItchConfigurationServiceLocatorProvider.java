/*
 * Scoped provider that hands out a ConfigurationServiceLocator backed by the container most
 * recently set as its scope.
 */
package com.misalia.shared.configuration.base;

import app.di.Container;
import app.di.ScopedProvider;

public class ItchConfigurationServiceLocatorProvider implements ScopedProvider<ConfigurationServiceLocator> {
    private Container scope;
    
    @Override
    public synchronized void setScope(Container scope) {
        this.scope = scope;
    }

    @Override
    public synchronized ConfigurationServiceLocator get() {
        // The method reference binds the current container now, so a later setScope leaves
        // existing locators unchanged, and a null scope throws here.
        return scope::getInstance;
    }
}
