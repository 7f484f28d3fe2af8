/*
 * Immutable, serializable holder for three values of independent types, with value-based equality
 * and hashing.
 */
package com.dralanor.scratch.core.event;

import java.io.Serializable;

public class SCRATCHObservableCombineTriple$TripleValue<T1, T2, T3> implements Serializable {
    private final T1 first;

    private final T2 second;

    private final T3 third;

    public SCRATCHObservableCombineTriple$TripleValue(T1 first, T2 second, T3 third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public T1 first() {
        return first;
    }

    public T2 second() {
        return second;
    }

    public T3 third() {
        return third;
    }

    @Override
    public String toString() {
        return "TripleValue{" +
                "first=" + first +
                ", second=" + second +
                ", third=" + third +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so subclass instances never compare equal to this type.
        if (o == null || getClass() != o.getClass()) return false;

        SCRATCHObservableCombineTriple$TripleValue that = (SCRATCHObservableCombineTriple$TripleValue) o;

        // Null-safe field comparison: two null fields count as equal.
        if (first != null ? !first.equals(that.first) : that.first != null) return false;
        if (second != null ? !second.equals(that.second) : that.second != null) return false;
        return third != null ? third.equals(that.third) : that.third == null;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier hash over the three fields, with nulls contributing 0; for
        // field hashes 1, 2 and 3 the result is (1*31+2)*31+3 = 1026.
        int result = first != null ? first.hashCode() : 0;
        result = 31 * result + (second != null ? second.hashCode() : 0);
        result = 31 * result + (third != null ? third.hashCode() : 0);
        return result;
    }
}
