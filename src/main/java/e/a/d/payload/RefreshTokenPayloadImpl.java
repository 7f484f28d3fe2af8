/*
 * Mutable holder for one token string, compared and hashed by that string alone.
 */
package e.a.d.payload;

public class RefreshTokenPayloadImpl implements RefreshTokenPayload {
    private String refreshToken;

    /**
     * Setter for refreshToken
     */
    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        // Needs the exact class, so other RefreshTokenPayload implementations never compare equal.
        if (other == null || RefreshTokenPayloadImpl.class != other.getClass()) {
            return false;
        }

        RefreshTokenPayload castedOther = (RefreshTokenPayload) other;


        if (refreshToken() != null ? !refreshToken().equals(castedOther.refreshToken()) : castedOther.refreshToken() != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = 0;

        // The String hash of the token, or 0 when it is null, consistent with equals.
        hashCode += refreshToken() != null ? refreshToken().hashCode() : 0;

        return hashCode;
    }

    @Override
    public String refreshToken() {
        return refreshToken;
    }

    @Override
    public String toString() {
        // Prints the token text in full.
        return "RefreshTokenPayload{" +
        "refreshToken=" + refreshToken +
        '}';
    }
}
