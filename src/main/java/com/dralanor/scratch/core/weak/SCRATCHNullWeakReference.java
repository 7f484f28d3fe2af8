/*
 * One shared instance serves every type parameter through an unchecked cast, which holds because
 * get never returns a T.
 */
package com.dralanor.scratch.core.weak;

/**
 * A "pseudo" WeakReference whose referent is always null.
 */
public class SCRATCHNullWeakReference<T> extends SCRATCHWeakReference<T> {
    private static final SCRATCHNullWeakReference staticInstance = new SCRATCHNullWeakReference();

    @SuppressWarnings("unchecked")
    public static <T> SCRATCHWeakReference<T> provideInstance() {
        return staticInstance;
    }

    /**
     * Private, so provideInstance is the only source of instances.
     */
    private SCRATCHNullWeakReference() {
    }

    @Override
    public T get() {
        return null;
    }
}
