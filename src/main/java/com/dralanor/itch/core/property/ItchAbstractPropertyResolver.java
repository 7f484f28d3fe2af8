package com.dralanor.itch.core.property;

import java.util.Collections;
import java.util.Map;

/**
 * Abstract class for the property resolvers.
 */
public abstract class ItchAbstractPropertyResolver implements ItchPropertyResolver {

    @Override
    public String resolve(String input) {
        // The empty map means only this resolver's own get supplies values.
        return resolve(input, Collections.<String, Object>emptyMap());
    }

    /**
     * Replaces each <code>{name}</code> in the input with the matching value, taken from the additional properties
     * first and from this resolver otherwise. A backslash makes the next character literal.
     */
    @Override
    public String resolve(final String input, Map<String, Object> additionalProperties) {
        final StringBuilder stringBuilder = new StringBuilder();
        StringBuilder propertyNameBuilder = null;
        boolean reading = false;
        boolean escaping = false;

        // A backslash also works before a backslash or any other character; inside braces it stays
        // part of the name. With x=1, "id/{x}" gives "id/1" and "\{x}" gives "{x}".
        for (char c : input.toCharArray()) {
            if (reading) {
                if (c == '}') {
                    reading = false;
                    String propertyName = propertyNameBuilder.toString();
                    // containsKey lets an additional null value override this resolver.
                    Object propertyValue = additionalProperties.containsKey(propertyName) ? additionalProperties.get(propertyName) : get(propertyName);
                    stringBuilder.append(propertyValue);
                } else {
                    propertyNameBuilder.append(c);
                }
            } else if (c == '{' && !escaping) {
                propertyNameBuilder = new StringBuilder();
                reading = true;
            } else if (c == '\\' && !escaping) {
                escaping = true;
            } else {
                stringBuilder.append(c);
                // The escape covers exactly one character.
                escaping = false;
            }
        }

        return stringBuilder.toString();
    }
}
