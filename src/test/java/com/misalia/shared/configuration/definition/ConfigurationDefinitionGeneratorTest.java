/*
 * Checks that the definition generator maps each getter of a configuration interface to a keyed
 * item definition. collect flattens the returned tree into a map by key, and the test reads each
 * item back by key to check its stored type, raw type and annotated default, and for the nested
 * interface its parent type and dotted child key.
 */
package com.misalia.shared.configuration.definition;

import static org.junit.Assert.assertEquals;

import com.misalia.shared.configuration.annotations.DefaultValue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ConfigurationDefinitionGeneratorTest {

    public enum Mode { SOLO, GROUP }

    public interface Chat {
        @DefaultValue("hi")
        String greeting();
    }

    public interface PartyConfig {
        @DefaultValue(intValue = 8)
        int maxGuests();

        @DefaultValue(booleanValue = true)
        boolean isPublic();

        @DefaultValue("GROUP")
        Mode mode();

        Chat chat();
    }

    /**
     * Walks the tree depth first, storing each definition under its key before recursing into a
     * parent node's children; two definitions with the same key would leave only the later one in
     * the map.
     */
    private static void collect(ConfigurationItemDefinition<?, ?> definition, Map<String, ConfigurationItemDefinition<?, ?>> byKey) {
        byKey.put(definition.getKey(), definition);
        if (definition instanceof ConfigurationItemParentNodeDefinition) {
            for (ConfigurationItemDefinition<?, ?> child : ((ConfigurationItemParentNodeDefinition<?>) definition).getChildren()) {
                collect(child, byKey);
            }
        }
    }

    @Test
    public void turnsGettersIntoKeyedItemsWithTheirStoredTypesAndDefaults() {
        Map<String, ConfigurationItemDefinition<?, ?>> byKey = new HashMap<>();
        collect(new ConfigurationDefinitionGenerator(null).generate(PartyConfig.class), byKey);

        assertEquals(Integer.class, byKey.get("maxGuests").getSimpleType());
        // The literal 8 boxes to an Integer, so this passes only if the default is held as an
        // Integer too.
        assertEquals(8, byKey.get("maxGuests").getDefaultValue());

        // "is" is dropped from boolean getters
        assertEquals(Boolean.class, byKey.get("public").getSimpleType());
        assertEquals(true, byKey.get("public").getDefaultValue());

        // enums are stored as their name
        assertEquals(String.class, byKey.get("mode").getSimpleType());
        assertEquals(Mode.class, byKey.get("mode").getRawType());
        assertEquals("GROUP", byKey.get("mode").getDefaultValue());

        // a getter of another configuration type nests its items under its own key
        assertEquals(ConfigurationItemDefinition.Type.PARENT, byKey.get("chat").getDefinitionType());
        // A child's key is its parent's key and its getter name joined by a dot, so greeting under
        // chat is found as chat.greeting.
        assertEquals("hi", byKey.get("chat.greeting").getDefaultValue());
    }
}
