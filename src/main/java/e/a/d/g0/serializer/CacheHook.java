package e.a.d.g0.serializer;

import com.dralanor.scratch.json.c_2;

/**
 * Hook applied to every newly serialized object; does nothing by default.
 */
public abstract class CacheHook {
    public static final CacheHook NO_OP = new NoOpHook();
    private static CacheHook current = NO_OP;

    /**
     * Runs the current hook on obj and always hands back obj itself.
     */
    public static c_2 apply(c_2 obj) {
        current.process(obj);

        return obj;
    }

    public abstract c_2 process(c_2 object);

    private static class NoOpHook extends CacheHook {
        @Override
        public c_2 process(c_2 object) {
            return object;
        }
    }
}
