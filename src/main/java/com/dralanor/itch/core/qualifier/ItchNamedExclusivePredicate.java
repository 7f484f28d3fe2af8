/*
 * Matches a provider to a request only when both carry the same ItchNamedExclusive value, treating
 * a missing qualifier like a null value, so an unnamed request matches only unnamed providers.
 */
package com.dralanor.itch.core.qualifier;

import com.dralanor.itch.core.ItchProviderHolder;
import com.dralanor.itch.core.ItchProviderPredicate;
import com.dralanor.itch.core.ItchScope;

public class ItchNamedExclusivePredicate implements ItchProviderPredicate {

    @Override
    public boolean test(ItchScope scope, ItchProviderHolder provider, ItchQualifierValues qualifierValues) {
        String name = (String) qualifierValues.getValue(ItchNamedExclusive.class);
        String providedQualifiedName = (String) provider.getQualifierValues().getValue(ItchNamedExclusive.class);
        // Covers both sides being null as well as the same instance.
        if (name == providedQualifiedName) {
            return true;
        }
        if ((name == null || providedQualifiedName == null)) {
            return false;
        }

        return providedQualifiedName.equals(name);
    }
}
