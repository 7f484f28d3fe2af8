/*
 * Mutable implementation of the three role settings, filled by
 * PartyDurationBeforeReviewMapper.toObject through its setters. The @DefaultValue annotations are
 * only repeated on the getters, and the fields themselves start at 0 until a setter runs. equals
 * and hashCode use the same three values in the same order.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.DefaultValue;

public class PartyDurationBeforeReviewImpl implements PartyDurationBeforeReview {

    private int forGuest;
    private int forHost;
    private int forNearGuest;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Only an exact PartyDurationBeforeReviewImpl can be equal, not another implementation of
        // the interface.
        if (PartyDurationBeforeReviewImpl.class != o.getClass()) return false;

        com.misalia.shared.model.configuration.PartyDurationBeforeReview that = (com.misalia.shared.model.configuration.PartyDurationBeforeReview) o;

        if (this.forHost() != that.forHost()) return false;
        if (this.forNearGuest() != that.forNearGuest()) return false;
        if (this.forGuest() != that.forGuest()) return false;

        return true;
    }

    @Override
    @DefaultValue(intValue = 246000)
    @ConfigInfo("For non-nearby guest")
    public int forGuest() {
        return forGuest;
    }

    @Override
    @DefaultValue(intValue = 292000)
    @ConfigInfo("For host")
    public int forHost() {
        return forHost;
    }

    @Override
    @DefaultValue(intValue = 224000)
    @ConfigInfo("For nearby guest")
    public int forNearGuest() {
        return forNearGuest;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // The values are folded in host, nearby guest, guest order. For example, 1, 2 and 3 give
        // ((0*31+1)*31+2)*31+3 = 1026; larger values wrap on int overflow.
        result = 31 * result + forHost();
        result = 31 * result + forNearGuest();
        result = 31 * result + forGuest();
        return result;
    }

    public void setForGuest(int forGuest) {
        this.forGuest = forGuest;
    }

    public void setForHost(int forHost) {
        this.forHost = forHost;
    }

    public void setForNearGuest(int forNearGuest) {
        this.forNearGuest = forNearGuest;
    }

    @Override
    public String toString() {
        return "PartyDurationBeforeReview{" +
                "forHost=" + forHost +
                ", forNearGuest=" + forNearGuest +
                ", forGuest=" + forGuest +
                '}';
    }
}
