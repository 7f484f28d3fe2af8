/*
 * Merges several property resolvers into one; the inherited resolve looks each placeholder up
 * across all of them, in the collection's iteration order.
 */
package com.dralanor.itch.core.property;

import java.util.Collection;

public class ItchPropertyResolverCollection extends ItchAbstractPropertyResolver {
    private Collection<ItchPropertyResolver> propertyResolvers;

    public ItchPropertyResolverCollection(Collection<ItchPropertyResolver> propertyResolvers) {
        this.propertyResolvers = propertyResolvers;
    }

    @Override
    public boolean contains(String key) {
        for (ItchPropertyResolver resolver : propertyResolvers) {
            if (resolver.contains(key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object get(String key) {
        for (ItchPropertyResolver resolver : propertyResolvers) {
            // Testing contains first lets a key mapped to null end the search with null instead of
            // falling through to later resolvers.
            if (resolver.contains(key)) {
                return resolver.get(key);
            }
        }
        return null;
    }

}
