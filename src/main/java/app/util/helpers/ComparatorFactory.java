package app.util.helpers;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Objects;

/**
 * Create Comparator objects from KeyExtractors
 */
public class ComparatorFactory {

    /**
     * Get a comparator for a type by its key
     * @param keyExtractor The method to extract the key from the type
     * @param <T> The item to compare
     * @param <U> The key to compare by
     * @return The comparator for the item type
     */
    public static <T, U extends Comparable<? super U>> Comparator<T> comparingBy(
            KeyExtractor<? super T, ? extends U> keyExtractor)
    {
        // Rejects a null extractor at creation, not at first comparison.
        Objects.requireNonNull(keyExtractor);
        // The intersection cast makes the lambda Serializable; a null key throws
        // NullPointerException.
        return (Comparator<T> & Serializable)
                (c1, c2) -> keyExtractor.apply(c1).compareTo(
                        keyExtractor.apply(c2));
    }

    public interface KeyExtractor<T, R> {
        R apply(T value);
    }
}
