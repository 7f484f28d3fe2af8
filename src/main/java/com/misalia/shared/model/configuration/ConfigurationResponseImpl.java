/*
 * Mutable implementation of ConfigurationResponse whose equality, hash and text form all depend on
 * the one result field.
 */
package com.misalia.shared.model.configuration;

public class ConfigurationResponseImpl implements ConfigurationResponse {

    private OnlineConfiguration result;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Exact class comparison means other ConfigurationResponse implementations never compare
        // equal, whatever their result.
        if ((other == null) || (ConfigurationResponseImpl.class != other.getClass())) {
            return false;
        }
        ConfigurationResponse that = (ConfigurationResponse) other;
        // State check
        if (this.result() != null ? !this.result().equals(that.result()) : that.result() != null)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Here result() calls the accessor, not the local int of the same name, and a null result
        // hashes to 0.
        result = 31 * result + (result() != null ? result().hashCode() : 0);
        return result;
    }

    @Override
    public OnlineConfiguration result() {
        return this.result;
    }

    public void setResult(OnlineConfiguration result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ConfigurationResponse{" +
                "result=" + result +
                '}';
    }

}
