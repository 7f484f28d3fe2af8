/*
 * Mutable pair of start and end strings, kept as given with no parsing and no check of their
 * order. Both are null until set, and equality and hash compare them by value.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

public class DateRangeImpl implements DateRange {
    private String start;
    private String end;

    @Override
    public String start() {
        return start;
    }

    @Override
    public String end() {
        return end;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || DateRangeImpl.class != o.getClass()) return false;

        DateRangeImpl that = (DateRangeImpl) o;

        // Null-safe check: two nulls match, while null against a non-null value differs.
        if (start() != null ? !start().equals(that.start()) : that.start() != null) return false;
        if (end() != null ? !end().equals(that.end()) : that.end() != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same 31-based scheme over the same fields as equals, so equal ranges share a
        // hash; with both fields null it gives 0.
        int result = start() != null ? start().hashCode() : 0;
        result = 31 * result + (end() != null ? end().hashCode() : 0);
        return result;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    @Override
    public String toString() {
        return "DateRange{" +
                "start=" + start +
                ", end=" + end +
                '}';
    }
}
