/*
 * Serializer that converts each element once with the given Converter, runs CacheHook on the
 * result and keeps it in a weak-keyed map, counting hits and misses under per-name metric keys.
 */
package e.a.d.g0.serializer;

import com.dralanor.scratch.json.JsonObject;

import app.shared.SharedContainerHolder;
import app.metrics.MetricsService;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A serializer that has built-in cache capability.
 *
 * The serializer tracks whether the element was loaded from the cache
 */
public class CachingSerializer<T> extends AbstractCollectionSerializer<T> {
    /**
     * Keys are matched by equals and held weakly, so an entry can vanish once the element is no
     * longer referenced elsewhere; synchronizedMap guards each single get or put.
     */
    private final Map<T, JsonObject> cache = Collections.synchronizedMap(new WeakHashMap<T, JsonObject>());

    private final Converter<T> converter;
    private final MetricsService statsTracker;
    private final String hitKey;
    private final String missKey;

    public CachingSerializer(String name, Converter<T> converter) {
        this(name, converter, SharedContainerHolder.sharedContainer().getInstance(MetricsService.class));
    }

    public CachingSerializer(String name, Converter<T> converter, MetricsService statsTracker) {
        this.converter = converter;

        this.statsTracker = statsTracker;
        // For the name queue, the keys are scratch.serializer.cache.queue.hit and
        // scratch.serializer.cache.queue.miss.
        this.hitKey = "scratch.serializer.cache." + name + ".hit";
        this.missKey = "scratch.serializer.cache." + name + ".miss";
    }

    @Override
    public JsonObject serialize(T object) {
        // Null passes through without touching the cache or the counters.
        if (object == null) {
            return null;
        }

        JsonObject json = cache.get(object);

        if (json != null) {
            statsTracker.increment(hitKey);
            return json;
        }

        json = converter.convert(object);

        CacheHook.apply(json);

        cache.put(object, json);
        statsTracker.increment(missKey);

        return json;
    }

    public interface Converter<T> {
        JsonObject convert(T object);
    }
}
