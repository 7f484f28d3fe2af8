/*
 * Describes a configuration item that groups child definitions instead of holding a value of its
 * own. One class serves as both raw and simple type, so the value converter is the shared
 * SimpleConfigurationValueConverter instance, the default value is always null and the definition
 * type is always PARENT. Children are themselves definitions and may be parent definitions again,
 * so a tree of items can be built.
 */
package com.misalia.shared.configuration.definition;

import com.misalia.shared.configuration.base.ConfigurationValueConverter;
import com.misalia.shared.configuration.base.SimpleConfigurationValueConverter;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;

public class ConfigurationItemParentNodeDefinition<T> implements ConfigurationItemDefinition<T, T> {
    private final String name;
    private final String key;
    private final String category;
    private final String collection;
    private final Method method;
    private final Class<T> type;
    private final List<ConfigurationItemDefinition<?, ?>> children;

    public ConfigurationItemParentNodeDefinition(String name, String key, String category, String collection, Method method, Class<T> type, List<ConfigurationItemDefinition<?, ?>> children) {
        this.name = name;
        this.key = key;
        this.category = category;
        this.collection = collection;
        this.method = method;
        this.type = type;
        // The children list is stored by reference without a copy, so later changes the caller
        // makes to it show through getChildren, equals and hashCode.
        this.children = children;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConfigurationItemParentNodeDefinition<?> that = (ConfigurationItemParentNodeDefinition<?>) o;
        // collection is neither compared here nor hashed below, so parents that differ only in
        // collection are equal; children are compared element by element through List.equals.
        return Objects.equals(name, that.name) &&
                Objects.equals(key, that.key) &&
                Objects.equals(category, that.category) &&
                Objects.equals(method, that.method) &&
                Objects.equals(type, that.type) &&
                Objects.equals(children, that.children);
    }

    @Override
    public T getDefaultValue() {
        return null;
    }

    @Override
    public String getCategory() {
        return category;
    }

    public List<ConfigurationItemDefinition<?, ?>> getChildren() {
        return children;
    }

    @Override
    public String getCollection() {
        return collection;
    }

    @Override
    public Type getDefinitionType() {
        return Type.PARENT;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public Method getMethod() {
        return method;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Class<T> getRawType() {
        return type;
    }

    @Override
    public Class<T> getSimpleType() {
        return type;
    }

    @Override
    public ConfigurationValueConverter<T, T> getValueConverter() {
        // Raw and simple types are the same class, so the converter maps a value to that same type
        // in both directions.
        return SimpleConfigurationValueConverter.getInstance();
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, key, category, method, type, children);
    }

    @Override
    public String toString() {
        // Prints type under the label rawType and leaves out collection.
        return "ConfigurationItemParentNodeDefinition{" +
                "name='" + name + '\'' +
                ", key='" + key + '\'' +
                ", category='" + category + '\'' +
                ", method=" + method +
                ", rawType=" + type +
                ", children=" + children +
                '}';
    }
}
