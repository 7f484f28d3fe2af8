/*
 * Holds zero or one value, with null standing for absent, and offers map, filter, flatMap and
 * similar combinators over it. none() returns one shared NONE instance, and some() turns null into
 * that instance. The public constructor and map can also build other empty instances, so the
 * methods test the stored value rather than comparing with NONE. Iterable support yields the value
 * at most once, which lets a for-each loop act as a presence check.
 */
package app.async;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

@SuppressWarnings({"unused"})
public class Option<T> implements Iterable<T>, Serializable {
    // Shared empty instance; its null value is what marks it as empty.
    private final static Option<?> NONE = new Option<>(null);
    private final T value;

    public Option(T value) {
        this.value = value;
    }

    public static <A> Option<A> none() {
        return (Option<A>) NONE;
    }

    // Null becomes none, so some(x).isPresent() is false when x is null.
    public static <A> Option<A> some(A value) {
        if (value == null) return none();
        return new Option<>(value);
    }

    // Uses only the first element; a null list, an empty list or a null first element all give
    // none.
    public static <A> Option<A> fromList(List<A> list) {
        if (list == null || list.size() <= 0) {
            return Option.none();
        }
        return Option.some(list.get(0));
    }

    // Builds through the constructor, so a mapper that returns null gives an empty Option that
    // equals none but is not the NONE instance.
    public <A> Option<A> map(Mapper<T, A> m) {
        if (this.value != null) {
            return new Option<>(m.apply(this.value));
        }
        return none();
    }

    public void ifPresentOrElse(Consumer<T> c, EmptyAction e) {
        if (this.value != null) {
            c.apply(this.value);
        } else {
            e.run();
        }
    }

    public void match(Callbacks<T> callback) {
        if (this.value != null) {
            callback.onSome(this.value);
        } else {
            callback.onNone();
        }
    }

    public Option<T> or(Option<T> alternative) {
        if (this.value != null) {
            return this;
        } else {
            return alternative;
        }
    }

    public boolean contains(T candidate) {
        if (this.value == null) {
            return false;
        }
        return this.value.equals(candidate);
    }

    // Present only when both sides are present; e.g. some(1).zip(some("a")) gives some(Pair2(1,
    // "a")), while an empty side on either end gives none.
    public <A> Option<Pairs.Pair2<T, A>> zip(Option<A> b) {
        return this.flatMap(a -> b.map(b1 -> new Pairs.Pair2<>(a, b1)));
    }

    public Option<T> filter(Predicate<T> p) {
        if (this.value != null && p.apply(this.value)) {
            return some(this.value);
        }
        return none();
    }

    public Option<T> filterNot(Predicate<T> p) {
        if (this.value != null && !p.apply(this.value)) {
            return some(this.value);
        }
        return none();
    }

    // Checks the runtime class, so an Option<Object> holding "s" keeps it under
    // ofType(String.class) but gives none under ofType(Integer.class).
    public <M extends T> Option<M> ofType(Class<M> klass) {
        if (this.value != null && klass.isAssignableFrom(this.value.getClass())) {
            return some(klass.cast(this.value));
        }
        return none();
    }

    // Two Options are equal when both are empty or their values are equal, whichever instance
    // created them; hashCode returns 0 for empty to match.
    @SuppressWarnings({"EqualsWhichDoesntCheckParameterClass", "SuspiciousMethodCalls"})
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Option)) return false;
        final Option<?> other = (Option<?>) obj;
        if (this.value != null) {
            return this.value.equals(other.value);
        } else return other.value == null;
    }

    @Override
    public int hashCode() {
        return this.value != null ? this.value.hashCode() : 0;
    }

    public boolean isEmpty() {
        return this.value == null;
    }

    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            // Captures the value once and next clears it, so the iterator yields a present value
            // exactly once and nothing for an empty Option.
            private T current = orNull();

            @Override
            public boolean hasNext() {
                return this.current != null;
            }

            @Override
            public T next() {
                if (!this.hasNext()) throw new NoSuchElementException("Next on Option iterator when Option content is null");
                T t = this.current;
                this.current = null;
                return t;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("remove");
            }
        };
    }

    public <A> Option<A> flatMap(OptionFlatMapper<T, A> m) {
        if (this.value != null) {
            return m.apply(this.value);
        }
        return none();
    }

    public void ifPresent(Consumer<T> c) {
        if (this.value != null) {
            c.apply(this.value);
        }
    }

    // Throws NoSuchElementException when empty; orElse and orNull avoid the throw.
    public T get() {
        if (this.value == null) {
            throw new NoSuchElementException("No value present");
        }
        return this.value;
    }

    @Override
    public String toString() {
        if (this.value == null) {
            return "Option.none";
        }
        return "Option.some(" + this.value + ")";
    }

    public T orElse(T defaultValue) {
        if (this.value != null) {
            return this.value;
        } else {
            return defaultValue;
        }
    }

    public T orNull() {
        return this.value;
    }

    public void forEach(Consumer<T> c) {
        this.ifPresent(c);
    }

    public boolean isPresent() {
        return this.value != null;
    }

    public interface OptionFlatMapper<T, R> {
        Option<R> apply(T t);
    }

    public interface Mapper<T, R> {
        R apply(T t);
    }

    // Also a java.util.function.Consumer, so it can be handed to standard APIs that expect one.
    public interface Consumer<T> extends java.util.function.Consumer<T> {
        void apply(T t);

        @Override
        default void accept(T t) {
            apply(t);
        }
    }

    public interface Predicate<T> {
        boolean apply(T t);
    }

    public interface EmptyAction {
        void run();
    }

    public interface Callbacks<T> {
        void onNone();
        void onSome(T t);
    }
}
