/*
 * Mutable holder behind AwsKeys: setters fill the two strings, the accessors return them, and
 * equality, hashing and text output all go through those same two values.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.configuration.annotations.ConfigInfo;

public class AwsKeysImpl implements AwsKeys {

    private String awsKey;
    private String awsSecret;

    @Override
    @ConfigInfo("AWS key")
    public String awsKey() {
        return this.awsKey;
    }

    @Override
    @ConfigInfo("AWS secret")
    public String awsSecret() {
        return this.awsSecret;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // An exact class match is required, so another AwsKeys implementation or a subclass with
        // identical values is never equal to this one.
        if ((other == null) || (AwsKeysImpl.class != other.getClass())) {
            return false;
        }
        AwsKeys that = (AwsKeys) other;
        // State check
        if (this.awsKey() != null ? !this.awsKey().equals(that.awsKey()) : that.awsKey() != null)
            return false;
        if (this.awsSecret() != null ? !this.awsSecret().equals(that.awsSecret()) : that.awsSecret() != null)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Null-safe 31-based combination: key hash k and secret hash s give 31*k + s, and both
        // null give 0.
        result = 31 * result + (awsKey() != null ? awsKey().hashCode() : 0);
        result = 31 * result + (awsSecret() != null ? awsSecret().hashCode() : 0);
        return result;
    }

    /**
     * The setters are the only way to fill the fields, and AwsKeysMapper.toObject uses them.
     */
    public void setAwsKey(String awsKey) {
        this.awsKey = awsKey;
    }

    public void setAwsSecret(String awsSecret) {
        this.awsSecret = awsSecret;
    }

    @Override
    public String toString() {
        return "AwsKeys{" +
                "awsKey=" + awsKey +
                ", awsSecret=" + awsSecret +
                '}';
    }

}
