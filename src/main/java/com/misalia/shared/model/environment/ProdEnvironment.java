package com.misalia.shared.model.environment;

/**
 * Production environment: the same settings as DevEnvironment, but production and without local
 * configuration overrides.
 */
public class ProdEnvironment extends DevEnvironment {
    @Override
    public boolean isProduction() {
        return true;
    }

    @Override
    public boolean configurationOverridesAllowed() {
        return false;
    }

    @Override
    public String toString() {
        return "ProdEnvironment";
    }
}
