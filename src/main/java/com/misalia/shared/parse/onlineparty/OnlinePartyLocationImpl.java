/*
 * Holds one geo point and gives it value semantics: equality and hash code depend only on that
 * point, and toString prints it.
 */
package com.misalia.shared.parse.onlineparty;

import com.misalia.shared.parse.ParseGeoPoint;

/**
 * Mutable holder with one field per accessor of OnlinePartyLocation; the mapper fills it through the setters.
 */
public class OnlinePartyLocationImpl implements OnlinePartyLocation {

    private ParseGeoPoint location;

    @Override
    public ParseGeoPoint location() {
        return location;
    }

    public void setLocation(ParseGeoPoint location) {
        this.location = location;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final OnlinePartyLocation that = (OnlinePartyLocation) o;
        if (!(location() != null ? location().equals(that.location()) : that.location() == null))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // With result starting at 0, this is just the point's hash, or 0 when the point is null.
        result = 31 * result + (location() != null ? location().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OnlinePartyLocation{" +
                "location=" + location +
                '}';
    }

}
