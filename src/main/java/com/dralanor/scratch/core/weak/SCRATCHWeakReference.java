package com.dralanor.scratch.core.weak;

public abstract class SCRATCHWeakReference<T> {

    /**
     * This factory is global and mutable. Until something replaces it, every
     * createNewWeakReference call throws.
     */
    public static Factory factory = new NotImplementedFactory();

    /**
     * Returns this reference object's referent.  If this reference object has
     * been cleared, either by the program or by the garbage collector, then
     * this method returns <code>null</code>.
     *
     * @return The object to which this reference refers, or
     * <code>null</code> if this reference object has been cleared
     */
    abstract public T get();

    public interface Factory {
        <T> SCRATCHWeakReference<T> createNewWeakReference(T referent);
    }

    static class NotImplementedFactory implements Factory {

        @Override
        public <T> SCRATCHWeakReference<T> createNewWeakReference(T referent) {
            // Fails loudly so that a missing platform factory is noticed at the first use.
            throw new RuntimeException("Not implemented");
        }

    }
}
