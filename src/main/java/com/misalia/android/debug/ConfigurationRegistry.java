/*
 * Collects configuration editors and answers lookups across them in the order they were added. A
 * lookup by name returns the first editor's match, so an earlier editor hides a same-named item in
 * a later one. The grouping methods first flatten every editor's items into one list and then
 * group that list.
 */
package com.misalia.android.debug;

import com.misalia.shared.configuration.ConfigurationEditor;
import com.misalia.shared.configuration.ConfigurationItem;

import app.async.ImmutableList;
import app.async.Option;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfigurationRegistry {
    /**
     * Insertion order decides lookup priority, and adding the same editor twice is not prevented.
     */
    private final List<ConfigurationEditor<?>> editors = new ArrayList<>();

    public void addEditor(final ConfigurationEditor<?> editor) {
        editors.add(editor);
    }

    public Option<ConfigurationItem<?>> getItem(final String name) {
        for (ConfigurationEditor<?> editor : editors) {
            Option item = editor.getItem(name);
            if (item.isPresent()) {
                return item;
            }
        }
        // Reached when no editor has the name, including when no editor has been added.
        return Option.none();
    }

    public <V> Option<ConfigurationItem<V>> getTypedItem(final String name, Class<V> clazz) {
        for (ConfigurationEditor<?> editor : editors) {
            Option<ConfigurationItem<V>> item = editor.getItem(name, clazz);
            if (item.isPresent()) {
                return item;
            }
        }
        return Option.none();
    }

    public Map<String, ImmutableList<ConfigurationItem<?>>> getItemsByCategory() {
        final ImmutableList.Builder<ConfigurationItem<?>> listBuilder = new ImmutableList.Builder<>();
        for (ConfigurationEditor<?> editor : editors) {
            listBuilder.addList(editor.getItems());
        }

        return listBuilder.build().groupBy(ConfigurationItem::getCategory);
    }

    public Map<String, ImmutableList<ConfigurationItem<?>>> getItemsByCollection(final String category) {
        final ImmutableList.Builder<ConfigurationItem<?>> listBuilder = new ImmutableList.Builder<>();
        for (ConfigurationEditor<?> editor : editors) {
            listBuilder.addList(editor.getItems());
        }

        // Example: with items (A,x), (A,y), (A,x) and (B,x) as category and collection, asking for
        // category A gives x with two items and y with one; the exact-match filter drops B's item.
        return listBuilder.build().filter((i) -> i.getCategory().equals(category)).groupBy(ConfigurationItem::getCollection);
    }
}
