/*
 * Mutable holder behind KeystoneResponse, set by KeystoneResponseSerializer when it reads a reply.
 * equals and hashCode depend on message alone and are null-safe.
 */
package app.keystone.model;

public class KeystoneResponseImpl implements KeystoneResponse {
    @Override
    public String message() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private String message;

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        // Exact classes are compared, so only KeystoneResponseImpl instances can be equal.
        if (o == null || KeystoneResponseImpl.class != o.getClass()) return false;

        KeystoneResponse that = (KeystoneResponse) o;

        if (message() != null ? !message().equals(that.message()) : that.message() != null)
            return false;

        return true;
    }

    @Override public int hashCode() {
        int result = 0;
        // Starting from 0, this is just the message's own hash, or 0 when message is null.
        result = 31 * result + (message() != null ? message().hashCode() : 0);
        return result;
    }

    @Override public String toString() {
        return "KeystoneResponse{" +
                "message=" + message +
                "}";
    }
}
