/*
 * Abstract per-type injector keeping the scope passed at construction for subclasses.
 */
package com.dralanor.itch.core;

public abstract class ItchInjector<T> {

    protected ItchScope itchScope;

    public ItchInjector(ItchScope itchScope) {
        this.itchScope = itchScope;
    }

    public abstract void inject(T object);
}
