/*
 * Immutable pair of a key and its value, with the value held as an Option so that a null value
 * becomes empty.
 */
package app.async;

@SuppressWarnings("unused")
public class Entry<K, V> {
    private final K key;
    private final Option<V> optionalValue;

    public Entry(K key, V value) {
        this.key = key;
        this.optionalValue = Option.some(value);
    }

    public K getKey() {
        return key;
    }

    public Option<V> getOptionalValue() {
        return optionalValue;
    }
}
