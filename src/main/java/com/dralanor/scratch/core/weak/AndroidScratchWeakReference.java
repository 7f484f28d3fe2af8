package com.dralanor.scratch.core.weak;

/**
 * Since the Android's WeakReference is using the same java.lang.ref.WeakReference
 * than the default JVMScratchWeakReference implementation, we reused it has the
 * default Android's implementation.
 */
public class AndroidScratchWeakReference<T> extends JVMScratchWeakReference<T> {

    /**
     * Behaves exactly as the JVM version, holding the referent weakly.
     */
    public AndroidScratchWeakReference(T referent) {
        super(referent);
    }

}
