package com.dralanor.scratch.core.weak;

/**
 * Since we are using the java.lang.ref.WeakReference to implement
 * our WeakReference, we use the same factory as the JVMScratchWeakReferenceFactory.
 */
public class AndroidScratchWeakReferenceFactory extends JVMScratchWeakReferenceFactory {
}
