/*
 * Filters providers by ItchNamed value, but only when both the request and the provider carry that
 * qualifier; otherwise every provider passes.
 */
package com.dralanor.itch.core.qualifier;

import com.dralanor.itch.core.ItchProviderHolder;
import com.dralanor.itch.core.ItchProviderPredicate;
import com.dralanor.itch.core.ItchScope;

public class ItchNamedPredicate implements ItchProviderPredicate {

    @Override
    public boolean test(ItchScope scope, ItchProviderHolder provider, ItchQualifierValues qualifierValues) {
        if (!qualifierValues.containsQualifier(ItchNamed.class) || !provider.getQualifierValues().containsQualifier(ItchNamed.class)) {
            return true;
        }
        String name = (String) qualifierValues.getValue(ItchNamed.class);
        String providedQualifiedName = (String) provider.getQualifierValues().getValue(ItchNamed.class);

        // Both carry the qualifier, yet a null value on either side rejects the provider; a
        // request named "a" against a provider named "b" gives false.
        if ((name == null || providedQualifiedName == null)) {
            return false;
        }

        return providedQualifiedName.equals(name);
    }
}
