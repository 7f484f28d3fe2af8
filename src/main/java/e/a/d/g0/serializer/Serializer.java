package e.a.d.g0.serializer;

import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;

import java.util.Collection;

/**
 * The interface of the serializer.
 */
public interface Serializer<T> {
    /**
     * Serialize an object.
     *
     * @param data the object to serialize
     * @return the resulting object
     */
    JsonObject serialize(T data);

    /**
     * Serialize JsonArray collection of objects.
     *
     * @param dataCollection the collection of objects to serialize
     * @return the resulting array
     */
    JsonArray serializeAll(Collection<T> dataCollection);
}
