/*
 * Mutable implementation of KeystoneResponse whose single message field is filled through the
 * setter or the Builder. Equality and hashing both depend on message alone, so two instances whose
 * messages are equal, or both null, compare equal.
 */
package com.misalia.shared.keystone.model;

public class KeystoneResponseImpl implements KeystoneResponse {
    private String message;

    @Override
    public String message() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Because of the getClass comparison, a different KeystoneResponse implementation
            // never equals this one, even with the same message.
            if (o == null || getClass() != o.getClass()) return false;

            KeystoneResponse that = (KeystoneResponse) o;

        if (message() != null ? !message().equals(that.message()) : that.message() != null) return false;

            return true;
        }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (message() != null ? message().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "KeystoneResponse{" +
                        "message=" + message +
                        "}";
    }

    public static class Builder {
        /**
         * build returns this same instance, so calling message after build still changes the
         * object that was already returned.
         */
        private KeystoneResponseImpl instance = new KeystoneResponseImpl();

        public Builder message(String message) {
            instance.setMessage(message);
            return this;
        }

        public KeystoneResponseImpl build() {
            return instance;
        }
    }
}
