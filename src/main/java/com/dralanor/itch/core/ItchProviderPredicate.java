package com.dralanor.itch.core;

import com.dralanor.itch.core.qualifier.ItchQualifierValues;

/**
 * Decides whether a registered provider answers a lookup with the given qualifier values.
 */
public interface ItchProviderPredicate {
    boolean test(ItchScope scope, ItchProviderHolder provider, ItchQualifierValues qualifierValues);
}
