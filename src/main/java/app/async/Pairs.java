/*
 * Holds two values side by side. Pair keeps them in public final fields with value-based equality,
 * and Pair2 is the subtype that of() and zip hand out.
 */
package app.async;

import java.util.Objects;

/**
 * Value pairs built by zip and by callers that carry two results together.
 */
public final class Pairs {

    /**
     * The class has only static members, so no instance is ever made.
     */
    private Pairs() {
    }

    public static <A, B> Pair2<A, B> of(A first, B second) {
        return new Pair2<>(first, second);
    }

    public static class Pair<A, B> {
        public final A first;
        public final B second;

        public Pair(A first, B second) {
            this.first = first;
            this.second = second;
        }

        public A getFirst() {
            return this.first;
        }

        public B getSecond() {
            return this.second;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // The instanceof test accepts any Pair, so a Pair and a Pair2 with equal elements are
            // equal both ways. hashCode agrees because it hashes the same two fields.
            if (!(o instanceof Pair)) return false;
            Pair<?, ?> other = (Pair<?, ?>) o;
            return Objects.equals(this.first, other.first) && Objects.equals(this.second, other.second);
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.first, this.second);
        }

        @Override
        public String toString() {
            return "(" + this.first + ", " + this.second + ")";
        }
    }

    public static class Pair2<A, B> extends Pair<A, B> {
        public Pair2(A first, B second) {
            super(first, second);
        }
    }
}
