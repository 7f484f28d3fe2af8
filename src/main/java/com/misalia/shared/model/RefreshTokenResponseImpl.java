/*
 * Mutable holder for the four token response values, filled through setters and read through the
 * interface accessors. equals and hashCode cover all four fields, including the deprecated
 * expiresIn, so two responses that differ only there are unequal.
 */
package com.misalia.shared.model;

public class RefreshTokenResponseImpl implements RefreshTokenResponse {
    private String accessToken;
    private long expiresIn;
    private long expiresOn;
    private String refreshToken;

    @Override
    public String accessToken() {
        return accessToken;
    }

    /**
     * Requires the exact same class, so a subclass instance is never equal. Token strings are
     * compared null-safely, and two nulls count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || RefreshTokenResponseImpl.class != o.getClass()) return false;

        RefreshTokenResponseImpl that = (RefreshTokenResponseImpl) o;

        if (accessToken() != null ? !accessToken().equals(that.accessToken()) : that.accessToken() != null)
            return false;
        if (expiresIn() != that.expiresIn())
            return false;
        if (expiresOn() != that.expiresOn())
            return false;
        if (refreshToken() != null ? !refreshToken().equals(that.refreshToken()) : that.refreshToken() != null)
            return false;

        return true;
    }

    @Override
    @Deprecated
    public long expiresIn() {
        return expiresIn;
    }

    @Override
    public long expiresOn() {
        return expiresOn;
    }

    /**
     * Each long folds its high 32 bits into its low 32 by xor; for example, expiresOn 0x100000003
     * gives 3 ^ 1 = 2. A null token adds 0 before the next multiplication by 31.
     */
    @Override
    public int hashCode() {
        int result = accessToken() != null ? accessToken().hashCode() : 0;
        result = 31 * result + (int) (expiresIn() ^ (expiresIn() >>> 32));
        result = 31 * result + (int) (expiresOn() ^ (expiresOn() >>> 32));
        result = 31 * result + (refreshToken() != null ? refreshToken().hashCode() : 0);
        return result;
    }

    @Override
    public String refreshToken() {
        return refreshToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setExpiresOn(long expiresOn) {
        this.expiresOn = expiresOn;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    @Override
    public String toString() {
        return "RefreshTokenResponse{" +
                "accessToken=" + accessToken +
                ", expiresIn=" + expiresIn +
                ", expiresOn=" + expiresOn +
                ", refreshToken=" + refreshToken +
                '}';
    }
}
