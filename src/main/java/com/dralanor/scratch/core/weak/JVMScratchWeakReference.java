/*
 * Adapts java.lang.ref.WeakReference to SCRATCHWeakReference; get returns the referent until the
 * garbage collector clears it, then null.
 */
package com.dralanor.scratch.core.weak;

import java.lang.ref.WeakReference;

public class JVMScratchWeakReference<T> extends SCRATCHWeakReference<T> {
    private WeakReference<T> weakReference;

    public JVMScratchWeakReference(T referent) {
        weakReference = new WeakReference<T>(referent);
    }

    @Override
    public T get() {
        return weakReference.get();
    }
}
