/*
 * Mutable holder for the three sign-in switches. `SocialLoginFlagsMapper.toObject` fills it
 * through the setters, and callers read it through the interface accessors. The fields start null,
 * and nothing here applies the annotated default of true, so an unset flag reads as null rather
 * than true. `equals`, `hashCode` and `toString` all cover the same three flags.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.DefaultValue;

public class SocialLoginFlagsImpl implements SocialLoginFlags {

    /**
     * Null until set; unboxing a null flag to `boolean` throws a NullPointerException.
     */
    private Boolean googleLoginEnabled;
    private Boolean facebookLoginEnabled;
    private Boolean appleLoginEnabled;

    @Override
    @ConfigInfo("Allow Google login")
    @DefaultValue(booleanValue = true)
    public Boolean googleLoginEnabled() {
        return googleLoginEnabled;
    }

    public void setGoogleLoginEnabled(Boolean googleLoginEnabled) {
        this.googleLoginEnabled = googleLoginEnabled;
    }

    @Override
    @ConfigInfo("Allow Facebook login")
    @DefaultValue(booleanValue = true)
    public Boolean facebookLoginEnabled() {
        return facebookLoginEnabled;
    }

    public void setFacebookLoginEnabled(Boolean facebookLoginEnabled) {
        this.facebookLoginEnabled = facebookLoginEnabled;
    }

    @Override
    @ConfigInfo("Allow Apple login")
    @DefaultValue(booleanValue = true)
    public Boolean appleLoginEnabled() {
        return appleLoginEnabled;
    }

    public void setAppleLoginEnabled(Boolean appleLoginEnabled) {
        this.appleLoginEnabled = appleLoginEnabled;
    }

    /**
     * Only an object of exactly this class can be equal; another `SocialLoginFlags` implementation
     * with identical values is not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SocialLoginFlagsImpl.class != o.getClass()) return false;

        SocialLoginFlags that = (SocialLoginFlags) o;

        // Null-safe: two nulls count as equal, but null against true or false does not.
        if (googleLoginEnabled() != null ? !googleLoginEnabled().equals(that.googleLoginEnabled()) : that.googleLoginEnabled() != null)
            return false;
        if (facebookLoginEnabled() != null ? !facebookLoginEnabled().equals(that.facebookLoginEnabled()) : that.facebookLoginEnabled() != null)
            return false;
        return appleLoginEnabled() != null ? appleLoginEnabled().equals(that.appleLoginEnabled()) : that.appleLoginEnabled() == null;
    }

    /**
     * `Boolean.hashCode` is 1231 for true and 1237 for false, and a null flag contributes 0.
     * Example: all three true gives 1231, then 39392, then 1222383. All three null gives 0.
     */
    @Override
    public int hashCode() {
        int result = googleLoginEnabled() != null ? googleLoginEnabled().hashCode() : 0;
        result = 31 * result + (facebookLoginEnabled() != null ? facebookLoginEnabled().hashCode() : 0);
        result = 31 * result + (appleLoginEnabled() != null ? appleLoginEnabled().hashCode() : 0);
        return result;
    }

    /**
     * Prints fields directly; null flags print as "null".
     */
    @Override
    public String toString() {
        return "SocialLoginFlags{" +
                "googleLoginEnabled=" + googleLoginEnabled +
                ", facebookLoginEnabled=" + facebookLoginEnabled +
                ", appleLoginEnabled=" + appleLoginEnabled +
                '}';
    }
}
