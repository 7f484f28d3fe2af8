/*
 * Pairs a registered provider with the qualifier values it was registered under, so an
 * ItchProviderPredicate gets both when deciding whether it answers a lookup.
 */
package com.dralanor.itch.core;

import com.dralanor.itch.core.qualifier.ItchQualifierValues;

/**
 * A registered provider with the qualifier values it was registered under.
 */
public class ItchProviderHolder {
    /**
     * Raw type: the holder does not know what type the provider supplies.
     */
    private final ItchProvider itchProvider;
    private final ItchQualifierValues qualifierValues;

    public ItchProviderHolder(ItchProvider itchProvider, ItchQualifierValues qualifierValues) {
        this.itchProvider = itchProvider;
        this.qualifierValues = qualifierValues;
    }

    public ItchProvider getItchProvider() {
        return itchProvider;
    }

    public ItchQualifierValues getQualifierValues() {
        return qualifierValues;
    }
}
