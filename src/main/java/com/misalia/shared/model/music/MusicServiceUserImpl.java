/*
 * Mutable value object holding a music-service account's profile, token pair, premium flag and
 * service plan behind the MusicServiceUser accessors. Instances are filled field by field, either
 * through the public setters or through the nested Builder, whose chained calls forward to those
 * same setters on one shared instance. equals, hashCode and toString all cover the same ten
 * fields. Adding a field therefore means updating all three, and also the mapper that writes and
 * reads each field by key.
 */
package com.misalia.shared.model.music;

import com.misalia.shared.model.ServicePlan;

public class MusicServiceUserImpl implements MusicServiceUser {
    /**
     * No constructor sets anything, so a fresh instance has null strings, 0 for tokenExpiresOn,
     * false for isPremium and a null plan until setters run.
     */
    private String id;
    private String name;
    private String coverUrl;
    private String token;
    private long tokenExpiresOn;
    private String refreshToken;
    private boolean isPremium;
    private String country;
    private String email;
    private ServicePlan servicePlan;

    @Override
    public String country() {
        return country;
    }

    @Override
    public String coverUrl() {
        return coverUrl;
    }

    @Override
    public String email() {
        return email;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Only an object of exactly this class can be equal, so a subclass instance is never equal
        // even with identical fields; this check is also why the cast to the interface below
        // cannot fail.
        if (o == null || MusicServiceUserImpl.class != o.getClass()) return false;

        MusicServiceUser that = (MusicServiceUser) o;

        // Each object field is compared null-safely: two nulls match, null against a value does
        // not, and otherwise the value's own equals decides; the first mismatch returns false at
        // once.
        if (id() != null ? !id().equals(that.id()) : that.id() != null) return false;
        if (name() != null ? !name().equals(that.name()) : that.name() != null) return false;
        if (coverUrl() != null ? !coverUrl().equals(that.coverUrl()) : that.coverUrl() != null) return false;
        if (token() != null ? !token().equals(that.token()) : that.token() != null) return false;
        if (tokenExpiresOn() != that.tokenExpiresOn()) return false;
        if (refreshToken() != null ? !refreshToken().equals(that.refreshToken()) : that.refreshToken() != null) {
            return false;
        }
        if (isPremium() != that.isPremium()) return false;
        if (country() != null ? !country().equals(that.country()) : that.country() != null) return false;
        if (email() != null ? !email().equals(that.email()) : that.email() != null) return false;
        if (servicePlan() != null ? !servicePlan().equals(that.servicePlan()) : that.servicePlan() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same ten fields as equals, in the same order, multiplying the running
        // result by 31 before adding each field's hash (or 0 for null), so equal objects always
        // hash equal.
        int result = id() != null ? id().hashCode() : 0;
        result = 31 * result + (name() != null ? name().hashCode() : 0);
        result = 31 * result + (coverUrl() != null ? coverUrl().hashCode() : 0);
        result = 31 * result + (token() != null ? token().hashCode() : 0);
        // Folds the long into an int by XOR-ing its high 32 bits into its low 32 bits; for
        // 4294967297 (high half 1, low half 1) the XOR gives 4294967296, whose low 32 bits are 0.
        result = 31 * result + (int) (tokenExpiresOn() ^ (tokenExpiresOn() >>> 32));
        result = 31 * result + (refreshToken() != null ? refreshToken().hashCode() : 0);
        result = 31 * result + (isPremium() ? 1 : 0);
        result = 31 * result + (country() != null ? country().hashCode() : 0);
        result = 31 * result + (email() != null ? email().hashCode() : 0);
        result = 31 * result + (servicePlan() != null ? servicePlan().hashCode() : 0);
        return result;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    @Deprecated
    public boolean isPremium() {
        return isPremium;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String refreshToken() {
        return refreshToken;
    }

    @Override public ServicePlan servicePlan() {
        return servicePlan;
    }

    /**
     * Setters store values as given, null included, with no checks; the mapper's toObject and the
     * Builder both fill instances through them.
     */
    public void setCountry(final String country) {
        this.country = country;
    }

    public void setCoverUrl(final String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setIsPremium(final boolean isPremium) {
        this.isPremium = isPremium;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setRefreshToken(final String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setServicePlan(final ServicePlan servicePlan) {
        this.servicePlan = servicePlan;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public void setTokenExpiresOn(final long tokenExpiresOn) {
        this.tokenExpiresOn = tokenExpiresOn;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order; null values appear as the text null through
        // string concatenation.
        return "MusicServiceUser{" +
                "id=" + id +
                ", name=" + name +
                ", coverUrl=" + coverUrl +
                ", token=" + token +
                ", tokenExpiresOn=" + tokenExpiresOn +
                ", refreshToken=" + refreshToken +
                ", isPremium=" + isPremium +
                ", country=" + country +
                ", email=" + email +
                ", servicePlan=" + servicePlan +
                "}";
    }

    @Override
    public String token() {
        return token;
    }

    @Override
    public long tokenExpiresOn() {
        return tokenExpiresOn;
    }

    /**
     * Accumulates values on the single instance created along with the Builder; each method
     * forwards to the matching setter and returns this so calls can be chained.
     */
    public static class Builder {
        private MusicServiceUserImpl instance = new MusicServiceUserImpl();

        /**
         * Hands back the same instance on every call, not a copy: a second build returns the
         * identical object, and Builder calls made after build still change the object already
         * returned.
         */
        public MusicServiceUserImpl build() {
            return this.instance;
        }

        public Builder country(final String country) {
            this.instance.setCountry(country);
            return this;
        }

        public Builder coverUrl(final String coverUrl) {
            this.instance.setCoverUrl(coverUrl);
            return this;
        }

        public Builder email(final String email) {
            this.instance.setEmail(email);
            return this;
        }

        public Builder id(final String id) {
            this.instance.setId(id);
            return this;
        }

        public Builder isPremium(final boolean isPremium) {
            this.instance.setIsPremium(isPremium);
            return this;
        }

        public Builder name(final String name) {
            this.instance.setName(name);
            return this;
        }

        public Builder refreshToken(final String refreshToken) {
            this.instance.setRefreshToken(refreshToken);
            return this;
        }

        public Builder servicePlan(final ServicePlan servicePlan) {
            this.instance.setServicePlan(servicePlan);
            return this;
        }

        public Builder token(final String token) {
            this.instance.setToken(token);
            return this;
        }

        public Builder tokenExpiresOn(final long tokenExpiresOn) {
            this.instance.setTokenExpiresOn(tokenExpiresOn);
            return this;
        }
    }
}
