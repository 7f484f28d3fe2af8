/*
 * Holds one static hook, NO_OP by default, that apply runs on each freshly converted JSON object;
 * apply returns the object it was given, not the result of process.
 */
package e.a.d.g0.serializer;

import com.dralanor.scratch.json.JsonObject;

/**
 * Hook applied to every newly serialized object; does nothing by default.
 */
public abstract class CacheHook {
    public static final CacheHook NO_OP = new NoOpHook();
    private static CacheHook current = NO_OP;

    public static JsonObject apply(JsonObject obj) {
        current.process(obj);

        return obj;
    }

    public abstract JsonObject process(JsonObject object);

    private static class NoOpHook extends CacheHook {
        @Override
        public JsonObject process(JsonObject object) {
            return object;
        }
    }
}
