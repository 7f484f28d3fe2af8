/*
 * Mutable holder for one ParseLocation, filled through a setter or its Builder, with equality and
 * hashing based on that location alone.
 */
package com.misalia.shared.parse;

public class ParseGeoQueryImpl implements ParseGeoQuery {

    private ParseLocation location;

    @Override
    public ParseLocation location() {
        return location;
    }

    public void setLocation(ParseLocation location) {
        this.location = location;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ParseGeoQuery that = (ParseGeoQuery) o;

        // Null-safe: two null locations are equal; otherwise ParseLocation's own equals decides.
        return !(location() != null ? !location().equals(that.location()) : that.location() != null);

    }

    @Override
    public int hashCode() {
        // A null location hashes to 0.
        return (0  + (location() != null ? location().hashCode() : 0));
    }

    @Override
    public String toString() {
        return "ParseGeoQuery{" +
                "location=" + location +
                '}';
    }

    /**
     * build() hands back the same instance each time, so later builder calls change it.
     */
    public static class Builder {

        private ParseGeoQueryImpl instance;

        public Builder() {
            this.instance = new ParseGeoQueryImpl();
        }

        public Builder location(ParseLocation location) {
            instance.setLocation(location);
            return this;
        }

        public ParseGeoQueryImpl build() {
            return instance;
        }
    }
}
