/*
 * Mutable holder for a single update-timestamp string, with value equality on that field and a
 * Builder that fills one instance.
 */
package com.misalia.shared.parse;

public class ParseUpdatedImpl implements ParseUpdated {
    private String updatedAt;

    public String updatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means only another ParseUpdatedImpl can be equal.
        if (o == null || getClass() != o.getClass()) return false;

        ParseUpdated that = (ParseUpdated) o;

        return updatedAt() != null ? updatedAt().equals(that.updatedAt()) : that.updatedAt() == null;

    }

    @Override
    public int hashCode() {
        int result = 0;
        // With 0 as the seed, 31 * 0 drops out, so this equals the string's own hash, or 0 when
        // null.
        result = 31 * result + (updatedAt() != null ? updatedAt().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ParseUpdated{" +
            "updatedAt=" + updatedAt +
            '}';
    }

    public static class Builder {
        /**
         * build hands back this same instance on each call.
         */
        private ParseUpdatedImpl instance = new ParseUpdatedImpl();

        public Builder updatedAt(String updatedAt) {
            instance.setUpdatedAt(updatedAt);
            return this;
        }

        public ParseUpdatedImpl build() {
            return instance;
        }
    }
}
