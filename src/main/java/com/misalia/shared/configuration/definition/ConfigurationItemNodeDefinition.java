/*
 * Immutable description of one leaf configuration item: the reflective method it comes from, its
 * key, category and collection, a default value, and a converter that turns the simple type T into
 * the raw type R and back. The shorter constructor fills in Type.VALUE, while the longer one lets
 * a caller pick another definition type. equals and hashCode agree on the same eight fields and
 * leave out the converter and the definition type, so two definitions that differ only in those
 * count as equal.
 */
package com.misalia.shared.configuration.definition;

import com.misalia.shared.configuration.base.ConfigurationValueConverter;

import java.lang.reflect.Method;
import java.util.Objects;

public class ConfigurationItemNodeDefinition<T, R> implements ConfigurationItemDefinition<T, R>  {
    /**
     * Fields are protected and final: subclasses may read them, and nothing changes them after
     * construction.
     */
    protected final String name;
    protected final Method method;
    protected final String key;
    protected final String category;
    protected final String collection;
    protected final T defaultValue;
    protected final Class<R> rawType;
    protected final Class<T> simpleType;
    protected final ConfigurationValueConverter<T, R> valueConverter;
    protected final Type definitionType;

    public ConfigurationItemNodeDefinition(String name, Method method, String key, String category, String collection, T defaultValue, Class<T> simpleType, Class<R> rawType, ConfigurationValueConverter<T, R> valueConverter) {
        // Delegates with Type.VALUE, so every definition built through this constructor reports
        // VALUE from getDefinitionType.
        this(name, method, key, category, collection, defaultValue, simpleType, rawType, valueConverter, Type.VALUE);
    }

    public ConfigurationItemNodeDefinition(String name, Method method, String key, String category, String collection, T defaultValue, Class<T> simpleType, Class<R> rawType, ConfigurationValueConverter<T, R> valueConverter, Type definitionType) {
        this.name = name;
        this.method = method;
        this.key = key;
        this.category = category;
        this.collection = collection;
        this.defaultValue = defaultValue;
        this.rawType = rawType;
        this.simpleType = simpleType;
        this.valueConverter = valueConverter;
        this.definitionType = definitionType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance is never equal
        // to a plain ConfigurationItemNodeDefinition, even when all fields match.
        if (o == null || getClass() != o.getClass()) return false;
        ConfigurationItemNodeDefinition<?, ?> that = (ConfigurationItemNodeDefinition<?, ?>) o;
        return Objects.equals(name, that.name) &&
                Objects.equals(method, that.method) &&
                Objects.equals(key, that.key) &&
                Objects.equals(category, that.category) &&
                Objects.equals(collection, that.collection) &&
                Objects.equals(defaultValue, that.defaultValue) &&
                Objects.equals(rawType, that.rawType) &&
                Objects.equals(simpleType, that.simpleType);
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public String getCollection() {
        return collection;
    }

    @Override
    public T getDefaultValue() {
        return defaultValue;
    }

    @Override
    public Type getDefinitionType() {
        return definitionType;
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
    public Class<R> getRawType() {
        return rawType;
    }

    @Override
    public Class<T> getSimpleType() {
        return simpleType;
    }

    @Override
    public ConfigurationValueConverter<T, R> getValueConverter() {
        return valueConverter;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal definitions get equal hashes and
        // behave correctly as keys in hash-based maps and sets.
        return Objects.hash(name, method, key, category, collection, defaultValue, rawType, simpleType);
    }

    @Override
    public String toString() {
        // Prints the same eight fields equals uses; the converter and definition type do not
        // appear.
        return "ConfigurationItemNodeDefinition{" +
                "name='" + name + '\'' +
                ", method=" + method +
                ", key='" + key + '\'' +
                ", category='" + category + '\'' +
                ", collection='" + collection + '\'' +
                ", defaultValue=" + defaultValue +
                ", rawType=" + rawType +
                ", simpleType=" + simpleType +
                '}';
    }
}
