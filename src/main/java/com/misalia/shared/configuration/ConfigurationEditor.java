/*
 * Gives an editable view over a tree of ConfigurationItem nodes whose root produces a
 * configuration object of type T. The constructor flattens the tree once into its leaf items, and
 * every lookup, grouping and category query works on that flat list. Overrides go through the
 * shared ConfigurationOverrideStore, and online values are fed only to the root, which children
 * read through their parent chain. generate() rebuilds the whole T from the current override,
 * online and default values.
 */
package com.misalia.shared.configuration;

import com.misalia.shared.configuration.definition.ConfigurationItemDefinition;

import app.async.ImmutableList;
import app.async.Option;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationEditor<T> {


    /**
     * The root is the only item that receives online configuration and the only one asked to build
     * the full object.
     */
    private final ConfigurationItem<T> rootItem;
    /**
     * Holds only the leaves of the tree (items whose children list is null), in depth-first order;
     * parent nodes are never included.
     */
    private final ImmutableList<ConfigurationItem<?>> configurationItems;
    private final ConfigurationOverrideStore overrideStore;

    public ConfigurationEditor(ConfigurationItem<T> root, ConfigurationOverrideStore overrideStore) {
        this.rootItem = root;
        this.configurationItems = listConfigurationItems(root);
        this.overrideStore = overrideStore;
    }

    /**
     * Recurses depth-first: a node with null children is returned as a one-element list, and
     * otherwise its children's lists are concatenated. A parent with an empty children list
     * contributes nothing.
     */
    private ImmutableList<ConfigurationItem<?>> listConfigurationItems(ConfigurationItem<?> item) {
        if (item.getChildren() == null) {
            return ImmutableList.singleton(item);
        }

        ImmutableList.Builder<ConfigurationItem<?>> builder = ImmutableList.builder();
        for (final ConfigurationItem<?> child : item.getChildren()) {
            builder.addList(listConfigurationItems(child));
        }

        return builder.build();
    }

    public void clearOverrides() {
        overrideStore.clear();
    }

    @SuppressWarnings("unchecked")
    public T generate() {
        // The cast is unchecked; getRawValue on a parent root builds a new object on each call, so
        // every call returns a fresh instance.
        return (T) rootItem.getRawValue();
    }

    public Set<String> getCategories() {
        // Copying into a HashSet removes duplicate categories and drops any order.
        return new HashSet<String>(getItems().map(ConfigurationItem::getCategory).toMutableList());
    }

    public String getHumanReadableConfiguration() {
        return getItems().toString();
    }

    public <V> Option<ConfigurationItem<V>> getItem(String key, Class<V> type) {
        @SuppressWarnings("unchecked")
        Option<ConfigurationItem<V>> configurationItem = (Option<ConfigurationItem<V>>) (Object) getItem(key);
        // A missing key yields none instead of throwing; only a found item with a mismatched type
        // throws.
        if (configurationItem.isEmpty()) {
            return Option.none();
        }
        Class<?> configType = configurationItem.get().getDefinition().getSimpleType();
        // The check compares the requested class with the definition's simple type, so
        // Object.class passes for any key while Integer.class fails for a String item.
        if (!type.isAssignableFrom(configType)) {
            throw new IllegalStateException(String.format("Invalid type for key %s, received %s but expected %s", key, type, configType));
        }
        return configurationItem;
    }

    public ImmutableList<ConfigurationItem<?>> getItems() {
        return configurationItems.filter(item -> item.getDefinition().getDefinitionType() == ConfigurationItemDefinition.Type.VALUE);
    }

    public Map<String, ImmutableList<ConfigurationItem<?>>> getItemsByCategory() {
        return getItems().groupBy(ConfigurationItem::getCategory);
    }

    public Map<String, ImmutableList<ConfigurationItem<?>>> getItemsByCollection() {
        return getItems().groupBy(ConfigurationItem::getCollection);
    }

    public void updateOnlineConfiguration(T item) {
        // Children read their online values by calling getters on the object stored here, so one
        // call updates the whole tree.
        rootItem.setOnlineConfiguration(item);
    }

    public Map<String, ImmutableList<ConfigurationItem<?>>> getItemsByCollection(String category) {
        return getItems().filter(item -> item.getCategory().equals(category)).groupBy(ConfigurationItem::getCollection);
    }

    public Option<ConfigurationItem<?>> getItem(final String key) {
        // If two leaves share a key, the first in depth-first order wins; parent keys are never
        // found because they are absent from the list.
        return configurationItems
                .findFirst((item) -> item.getKey().equals(key));
    }

}
