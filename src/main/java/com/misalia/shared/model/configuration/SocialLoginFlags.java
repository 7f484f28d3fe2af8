package com.misalia.shared.model.configuration;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.DefaultValue;

/**
 * Three boxed on/off switches, one per sign-in provider, each labelled and annotated with a
 * default of true; being boxed, an implementation may return null when a flag is unset.
 */
public interface SocialLoginFlags {
    @ConfigInfo("Allow Google login")
    @DefaultValue(booleanValue = true)
    Boolean googleLoginEnabled();

    @ConfigInfo("Allow Facebook login")
    @DefaultValue(booleanValue = true)
    Boolean facebookLoginEnabled();

    @ConfigInfo("Allow Apple login")
    @DefaultValue(booleanValue = true)
    Boolean appleLoginEnabled();
}
