/*
 * Holds an optional value through a weak reference, so a WeakOptional does not keep its value from
 * being garbage-collected, and get can later return null even for one built with a value.
 * Iteration works like Option by going through asOptional.
 */
package app.music.loader;

import app.async.Option;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Objects;

public class WeakOptional<T> implements Iterable<T> {

    /**
     * Common instance for the empty object.
     */
    private static final WeakOptional<?> EMPTY = new WeakOptional<>(null);

    private final WeakReference<T> reference;

    private WeakOptional(final T value) {
        this.reference = new WeakReference<>(value);
    }

    /**
     * The unchecked cast works for any T because EMPTY refers to null.
     */
    public static <T> WeakOptional<T> empty() {
        return (WeakOptional<T>) EMPTY;
    }

    public static <T> WeakOptional<T> of(T value) {
        if (value == null) {
            return WeakOptional.empty();
        }
        return new WeakOptional<>(value);
    }

    public Option<T> asOptional() {
        return Option.some(reference.get());
    }

    public T get() {
        return reference.get();
    }

    /**
     * WeakReference keeps Object's identity equals, so two instances are equal only when they
     * share one reference object, as with the shared empty instance.
     */
    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || WeakOptional.class != object.getClass()) {
            return false;
        }
        final WeakOptional<?> that = (WeakOptional<?>) object;
        return Objects.equals(reference, that.reference);
    }

    @Override
    public int hashCode() {
        return Objects.hash(reference);
    }

    @Override
    public Iterator<T> iterator() {
        return asOptional().iterator();
    }
}
