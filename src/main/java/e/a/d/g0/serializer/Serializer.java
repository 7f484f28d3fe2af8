package e.a.d.g0.serializer;

import com.dralanor.scratch.json.a;
import com.dralanor.scratch.json.c_2;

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
    c_2 serialize(T data);

    /**
     * Serialize a collection of objects.
     *
     * @param dataCollection the collection of objects to serialize
     * @return the resulting array
     */
    a serializeAll(Collection<T> dataCollection);
}
