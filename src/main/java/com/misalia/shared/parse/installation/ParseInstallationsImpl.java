/*
 * Mutable holder for one results list, filled by setter or by its Builder, with equals, hashCode
 * and toString based only on that list.
 */
package com.misalia.shared.parse.installation;

import java.util.List;

public class ParseInstallationsImpl implements ParseInstallations {
    private List<ParseInstallation> results;

    @Override
    public List<ParseInstallation> results() {
        return results;
    }

    public void setResults(List<ParseInstallation> results) {
        this.results = results;
    }

    /**
     * Equal only to the same runtime class; the lists compare element by element in order, and two
     * null lists count as equal.
     */
    @Override
    public boolean equals(Object o) {
        boolean ret = true;
        if (this == o) {
            ret = true;
        } else if (o == null || getClass() != o.getClass()) {
            ret = false;
        } else {
            final ParseInstallations that = (ParseInstallations) o;

            ret = results() != null ? results().equals(that.results()) : that.results() == null;
        }
        return ret;
    }

    /**
     * An empty list and a null list hash differently: List.hashCode of an empty list is 1, while
     * null gives 0.
     */
    @Override
    public int hashCode() {
        int result = results() != null ? results().hashCode() : 0;
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ParseInstallations{");
        sb.append("results=").append(results);
        sb.append('}');
        return sb.toString();
    }

    public static class Builder {
        private ParseInstallationsImpl instance;

        public Builder() {
            instance = new ParseInstallationsImpl();
        }

        public Builder results(List<ParseInstallation> results) {
            instance.setResults(results);
            return this;
        }

        /**
         * Returns the builder's single instance, not a copy, so later builder calls still change
         * it.
         */
        public ParseInstallationsImpl build() {
            return instance;
        }
    }
}
