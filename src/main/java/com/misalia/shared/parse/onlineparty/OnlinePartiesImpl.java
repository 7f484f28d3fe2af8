/*
 * Mutable holder for a list of OnlineParty results, with value equality over that one field and a
 * builder that fills a single instance.
 */
package com.misalia.shared.parse.onlineparty;

import java.util.List;

public class OnlinePartiesImpl implements OnlineParties {

    private List<OnlineParty> results;

    @Override
    public List<OnlineParty> results() {
        return results;
    }

    public void setResults(List<OnlineParty> results) {
        this.results = results;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // This point is reached only when o has exactly the same runtime class, so the cast cannot
        // fail and subclasses never compare equal to this class.
        final OnlineParties that = (OnlineParties) o;
        if (!(results() != null ? results().equals(that.results()) : that.results() == null))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // With null results the hash is 0, which agrees with equals treating two null lists as
        // equal.
        int result = 0;
        result = 31 * result + (results() != null ? results().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OnlineParties{" +
                "results=" + results +
                '}';
    }

    public static class Builder {

        /**
         * Each builder owns one instance and build returns it without copying, so setter calls
         * made on the builder after build still change the object already returned.
         */
        private OnlinePartiesImpl instance = new OnlinePartiesImpl();

        public Builder results(List<OnlineParty> results) {
            instance.setResults(results);
            return this;
        }

        public OnlinePartiesImpl build() {
            return instance;
        }

    }
}
