package com.dralanor.itch.core.provider;

import com.dralanor.itch.core.ItchProvider;

/**
 * Gives one instance: the one passed in, or the first one the wrapped provider makes.
 */
public class ItchSingletonProvider<T> implements ItchProvider<T> {
    private ItchProvider<? extends T> provider;
    private T instance;

    public ItchSingletonProvider(ItchProvider<? extends T> provider) {
        this.provider = provider;
    }

    public ItchSingletonProvider(T instance) {
        this.instance = instance;
    }

    @Override
    public synchronized T get() {
        if (provider != null) {
            instance = provider.get();
            provider = null;
        }
        return instance;
    }
}
