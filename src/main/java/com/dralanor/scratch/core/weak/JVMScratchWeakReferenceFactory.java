/*
 * Wraps each referent in a new JVMScratchWeakReference backed by java.lang.ref.WeakReference.
 */
package com.dralanor.scratch.core.weak;

public class JVMScratchWeakReferenceFactory implements SCRATCHWeakReference.Factory {
    @Override
    public <T> SCRATCHWeakReference<T> createNewWeakReference(T referent) {
        return new JVMScratchWeakReference<T>(referent);
    }
}
