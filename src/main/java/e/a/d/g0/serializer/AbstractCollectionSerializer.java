/*
 * Shared base for the serializers here: serializeAll turns a collection into a JSON array by
 * calling the subclass's serialize on each element in iteration order, using the given JSON
 * factory or the one from ScratchConfiguration.
 */
package e.a.d.g0.serializer;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.json.JsonFactory;
import com.dralanor.scratch.json.MutableJsonArray;

import java.util.Collection;

/**
 * An abstract collection serializer.
 *
 * This class contains an implementation of the serialization logic.
 */
public abstract class AbstractCollectionSerializer<T> implements Serializer<T> {

    protected final JsonFactory factory;

    public AbstractCollectionSerializer() {
        this(ScratchConfiguration.getJsonFactory());
    }

    public AbstractCollectionSerializer(JsonFactory factory) {
        this.factory = factory;
    }

    @Override
    public com.dralanor.scratch.json.JsonArray serializeAll(Collection<T> elements) {
        // A null collection yields null rather than an empty array, while an empty collection
        // yields an empty array.
        if (elements == null) {
            return null;
        }

        final MutableJsonArray result = factory.create2();
        for (T element : elements) {
            result.addObject(serialize(element));
        }
        return result;
    }
}
