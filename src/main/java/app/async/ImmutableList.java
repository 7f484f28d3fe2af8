/*
 * Provides an ordered list whose operations return new lists instead of changing the receiver.
 * Factories and transforming methods build a fresh ArrayList and wrap it. Empty inputs to copyOf,
 * from and concat all share one EMPTY instance. Builder collects items and hands its own list to
 * the result, then refuses further adds. Small single-method interfaces supply the callbacks for
 * filter, map, fold and similar methods.
 */
package app.async;

import app.music.loader.CollectionUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public final class ImmutableList<T> implements Iterable<T>, Serializable {
    /**
     * Shared instance behind empty(), cast to any element type since it holds no elements.
     */
    private static final ImmutableList<?> EMPTY = wrap(Collections.emptyList());

    private final List<T> items;

    @SafeVarargs
    public static <T> ImmutableList<T> of(T... values) {
        // Copies the varargs array through Arrays.asList, so a call with no arguments yields the
        // shared empty list.
        return ImmutableList.copyOf(Arrays.asList(values));
    }

    public static <T> ImmutableList<T> singleton(T item) {
        return ImmutableList.wrap(Collections.singletonList(item));
    }

    public static <T> ImmutableList<T> copyOf(Collection<? extends T> c) {
        if (CollectionUtils.isNullOrEmpty(c)) {
            return empty();
        }
        return new ImmutableList<>(c);
    }

    /**
     * The cast to Collection selects the public copying constructor, so the result gets its own
     * ArrayList.
     */
    private static <T> ImmutableList<T> wrap(List<? extends T> l) {
        return new ImmutableList<>((Collection<T>) l);
    }

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    /**
     * Collects any Iterable into a new ArrayList in iteration order.
     */
    private static <E> List<E> toArrayList(Iterable<? extends E> c) {
        List<E> result = new ArrayList<>();
        for (E f : c) {
            result.add(f);
        }
        return result;
    }

    public static <T> ImmutableList<T> empty() {
        return (ImmutableList<T>) EMPTY;
    }

    public static <T> ImmutableList<T> from(Iterable<? extends T> c) {
        // Probes with a separate iterator before the constructor iterates again, so an empty
        // source returns the shared empty list.
        if (!c.iterator().hasNext()) {
            return empty();
        }
        return new ImmutableList<T>(c);
    }

    @SafeVarargs
    public static <T> ImmutableList<T> concat(Iterable<? extends T>... iterables) {
        // A first pass looks for any non-empty input, so all-empty input returns the shared empty
        // list without allocating; e.g. concat([], [1], [2, 3]) gives [1, 2, 3].
        boolean nonEmpty = false;
        for (Iterable<? extends T> iterable : iterables) {
            if (iterable.iterator().hasNext()) {
                nonEmpty = true;
                break;
            }
        }
        if (!nonEmpty) {
            return empty();
        }
        List<T> dm = new ArrayList<>();
        for (Iterable<? extends T> iterable : iterables) {
            for (T t : iterable) {
                dm.add(t);
            }
        }
        return ImmutableList.wrap(dm);
    }

    /**
     * Copies, appends and wraps, leaving this list unchanged; e.g. [1, 2].plus(3) gives [1, 2, 3].
     */
    public synchronized ImmutableList<T> plus(T e) {
        List<T> temporary = this.toMutableList();
        temporary.add(e);
        return ImmutableList.wrap(temporary);
    }

    public synchronized ImmutableList<T> plusAll(Iterable<? extends T> c) {
        List<T> temporary = this.mutableCopy();
        for (T t : c) {
            temporary.add(t);
        }
        return ImmutableList.wrap(temporary);
    }

    /**
     * Groups in one pass into a HashMap, so key order is not kept while each group keeps list
     * order; e.g. grouping [1, 2, 3, 4] by parity maps 1 to [1, 3] and 0 to [2, 4].
     */
    public <V> Map<V, ImmutableList<T>> groupBy(KeySelector<T, V> keySelector) {
        Map<V, List<T>> tmp = new HashMap<>();
        for (T e : this.items) {
            final V k = keySelector.select(e);
            List<T> grouped = tmp.get(k);
            if (grouped == null) {
                grouped = new ArrayList<>();
                tmp.put(k, grouped);
            }
            grouped.add(e);
        }
        Map<V, ImmutableList<T>> result = new HashMap<>(tmp.size());
        Iterator<Map.Entry<V, List<T>>> iter = tmp.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<V, List<T>> e = iter.next();
            // Each group's ArrayList goes to the private constructor without copying; only this
            // method held a reference to it.
            result.put(e.getKey(), new ImmutableList<>(e.getValue()));
        }
        return result;
    }

    /**
     * Copies the elements, so later changes to the source do not show through.
     */
    public ImmutableList(Iterable<? extends T> iterable) {
        this.items = ImmutableList.toArrayList(iterable);
    }

    public ImmutableList(Collection<? extends T> c) {
        this.items = new ArrayList<>(c);
    }

    /**
     * Adopts the given list without copying; it is used only with lists created inside this class.
     */
    private ImmutableList(List<T> wrapped) {
        this.items = wrapped;
    }

    /**
     * List.remove drops only the first equal element for each entry, so [a, b, a].minus([a]) gives
     * [b, a]; entries not in the list are ignored.
     */
    @SuppressWarnings("WeakerAccess")
    public synchronized ImmutableList<T> minus(Iterable<? extends T> elements) {
        List<T> temporary = this.mutableCopy();
        for (T materialIdentity : elements) {
            temporary.remove(materialIdentity);
        }
        return ImmutableList.wrap(temporary);
    }

    @Deprecated
    public final List<T> mutableCopy() {
        return this.toMutableList();
    }

    public final List<T> toMutableList() {
        return new ArrayList<>(this.items);
    }

    public final boolean contains(Object o) {
        return this.items.contains(o);
    }

    /**
     * Reverses a copy, so the receiver keeps its order.
     */
    public ImmutableList<T> reversed() {
        List<T> result = new ArrayList<>(this.items);
        Collections.reverse(result);
        return new ImmutableList<>(result);
    }

    public final ImmutableList<T> sorted(Comparator<? super T> comparator) {
        List<T> result = new ArrayList<>(this.items);
        Collections.sort(result, comparator);
        return new ImmutableList<>(result);
    }

    /**
     * subList copies the requested range into a fresh list, which is then wrapped. Bounds
     * errors come from List.subList.
     */
    public final ImmutableList<T> subList(int fromIndex, int toIndex) {
        return new ImmutableList<>(new ArrayList<T>(this.items.subList(fromIndex, toIndex)));
    }

    /**
     * Equal when the other object is an ImmutableList with equal items in the same order; hashCode
     * is derived from the same items list to match.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (!(o instanceof ImmutableList)) return false;
        return this.items.equals(((ImmutableList<?>) o).items);
    }

    public final T get(int index) {
        return this.items.get(index);
    }

    @Override
    public int hashCode() {
        return this.items.hashCode();
    }

    public final int indexOf(T element) {
        return this.items.indexOf(element);
    }

    public final boolean isEmpty() {
        return this.items.isEmpty();
    }

    @Override
    public final Iterator<T> iterator() {
        return this.items.iterator();
    }

    public final int size() {
        return this.items.size();
    }

    /**
     * Keeps, in order, the elements for which the predicate returns true; reject keeps the
     * opposite set.
     */
    public ImmutableList<T> filter(FilterPredicate<T> predicate) {
        List<T> buffer = new ArrayList<>();
        for (T i : this) {
            if (predicate.apply(i)) {
                buffer.add(i);
            }
        }
        return wrap(buffer);
    }

    public boolean any(AnyPredicate<T> predicate) {
        for (T e : this) {
            if (predicate.apply(e)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return this.items.toString();
    }

    public ImmutableList<T> reject(FilterPredicate<T> predicate) {
        List<T> buffer = new ArrayList<>();
        for (T i : this) {
            if (!predicate.apply(i)) {
                buffer.add(i);
            }
        }
        return wrap(buffer);
    }

    /**
     * A null first element also yields none, because Option.some maps null to none.
     */
    public Option<T> first() {
        if (this.isEmpty()) {
            return Option.none();
        }
        return Option.some(this.get(0));
    }

    public Option<T> last() {
        if (this.isEmpty()) {
            return Option.none();
        }
        return Option.some(this.get(this.size() - 1));
    }

    /**
     * Stops at the first match; a matching null element yields none, as in first.
     */
    public Option<T> findFirst(FindPredicate<T> predicate) {
        for (T i : this) {
            if (predicate.apply(i)) {
                return Option.some(i);
            }
        }
        return Option.none();
    }

    /**
     * Concatenates the lists returned for each element in order; e.g. x -> [x, x] on [1, 2] gives
     * [1, 1, 2, 2].
     */
    public <M> ImmutableList<M> flatMap(FlatTransform<T, M> transform) {
        List<M> buffer = new ArrayList<>();
        for (T i : this) {
            buffer.addAll(transform.apply(i));
        }
        return wrap(buffer);
    }

    public <M> ImmutableList<M> map(Transform<T, M> f) {
        List<M> buffer = new ArrayList<>();
        for (T e : this) {
            buffer.add(f.apply(e));
        }
        return wrap(buffer);
    }

    public void forEach(Action<T> action) {
        for (T e : this) {
            action.apply(e);
        }
    }

    /**
     * Runs the accumulator from left to right, passing the element and then the running value;
     * e.g. fold(0, (e, acc) -> acc + e) on [1, 2, 3] gives 6.
     */
    public <F> F fold(F start, Accumulator<T, F> accumulator) {
        F result = start;
        for (T e : this) {
            result = accumulator.accumulate(e, result);
        }
        return result;
    }

    /**
     * Also a java.util.function.Consumer, so an Action can be passed wherever a standard Consumer
     * is expected.
     */
    public interface Action<T> extends java.util.function.Consumer<T> {
        void apply(T t);

        @Override
        default void accept(T t) {
            apply(t);
        }
    }

    public interface FlatTransform<T, M> {
        List<M> apply(T t);
    }

    public interface Transform<T, M> {
        M apply(T t);
    }

    public interface AnyPredicate<T> {
        boolean apply(T t);
    }

    public interface FilterPredicate<T> {
        boolean apply(T t);
    }

    public interface FindPredicate<T> {
        boolean apply(T t);
    }

    public interface KeySelector<T, V> {
        V select(T t);
    }

    public interface Accumulator<T, F> {
        F accumulate(T t, F currentValue);
    }

    /**
     * Accumulates items in order; build hands this same list to the result, so the built flag
     * makes every later add, addAll or addList throw IllegalStateException.
     */
    @SuppressWarnings("WeakerAccess")
    public static class Builder<T> {
        private final List<T> items = new ArrayList<>();
        private boolean built = false;

        private void checkNotBuilt() {
            if (built) {
                throw new IllegalStateException("Builder.build() already called");
            }
        }

        public Builder<T> add(T value) {
            checkNotBuilt();
            items.add(value);
            return this;
        }

        public Builder<T> addList(ImmutableList<T> values) {
            addAll(values.items);
            return this;
        }

        public Builder<T> addAll(Collection<T> values) {
            checkNotBuilt();
            items.addAll(values);
            return this;
        }

        public ImmutableList<T> build() {
            built = true;
            return new ImmutableList<>(items);
        }
    }
}
