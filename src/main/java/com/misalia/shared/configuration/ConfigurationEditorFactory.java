/*
 * Turns a root class into a ConfigurationEditor by asking the definition generator for the root
 * definition and mirroring it as a tree of ConfigurationItem objects. Parent-node definitions
 * become items with child lists, and every other definition becomes a leaf with null children. All
 * items share the single override store given to the factory.
 */
package com.misalia.shared.configuration;

import com.misalia.shared.configuration.definition.ConfigurationDefinitionGenerator;
import com.misalia.shared.configuration.definition.ConfigurationItemDefinition;
import com.misalia.shared.configuration.definition.ConfigurationItemParentNodeDefinition;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationEditorFactory {

    private final ConfigurationOverrideStore overrideStore;
    private final ConfigurationDefinitionGenerator definitionGenerator;

    public ConfigurationEditorFactory(ConfigurationOverrideStore overrideStore, ConfigurationDefinitionGenerator definitionGenerator) {
        this.overrideStore = overrideStore;
        this.definitionGenerator = definitionGenerator;
    }

    /**
     * Recursive: the returned item links to parentItem, and for parent-node definitions every
     * nested definition is turned into an item below it.
     */
    private <T> ConfigurationItem<T> createItem(ConfigurationItemDefinition<T, ?> childDefinition, ConfigurationItem<?> parentItem) {
        if (childDefinition instanceof ConfigurationItemParentNodeDefinition<?>) {
            List<?> children = (List<?>) ((ConfigurationItemParentNodeDefinition<?>) childDefinition).getChildren();
            List<ConfigurationItem<?>> childItems = new ArrayList<>(children.size());
            // The item is created before its children so each child can be given it as parent; the
            // same childItems list is then filled, and ConfigurationItem keeps that list
            // reference.
            ConfigurationItem<T> item = new ConfigurationItem<T>(childDefinition, parentItem, overrideStore, childItems);
            for (Object child : children) {
                ConfigurationItemDefinition<?, ?> nestedDefinition = (ConfigurationItemDefinition<?, ?>) child;
                ConfigurationItem<?> childItem = createItem(nestedDefinition, item);
                childItems.add(childItem);
            }

            return item;
        }

        // Leaves get null children, which is what ConfigurationEditor uses to tell leaves from
        // parents.
        return new ConfigurationItem<T>(childDefinition, parentItem, overrideStore);
    }

    public final <T> ConfigurationEditor<T> create(Class<T> rootClass) {
        ConfigurationItemDefinition<T, ?> rootDefinition = definitionGenerator.generate(rootClass);
        // A null parent marks the root, the only item that reads its own stored online
        // configuration.
        ConfigurationItem<T> rootItem = createItem(rootDefinition, null);
        return new ConfigurationEditor<>(rootItem, overrideStore);
    }
}
