package com.dralanor.itch.core;

/**
 * A provider that is told the scope it is registered in.
 */
public interface ItchScopeAwareProvider {
    void setScope(ItchScope scope);
}
