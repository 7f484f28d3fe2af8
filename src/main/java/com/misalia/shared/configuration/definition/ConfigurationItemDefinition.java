/*
 * Describes one node of the configuration tree. T is the simple stored type, R is the getter's raw
 * type, and the converter maps between them. The generator marks ConfigNotOverridable leaves as
 * NOT_OVERRIDABLE.
 */
package com.misalia.shared.configuration.definition;

import com.misalia.shared.configuration.base.ConfigurationValueConverter;

import java.lang.reflect.Method;

public interface ConfigurationItemDefinition<T, R> {

    public enum Type {
        VALUE,
        NOT_OVERRIDABLE,
        PARENT
    }

    Method getMethod();

    String getKey();

    String getName();

    String getCategory();

    String getCollection();

    T getDefaultValue();

    Class<R> getRawType();

    Class<T> getSimpleType();

    ConfigurationValueConverter<T, R> getValueConverter();

    ConfigurationItemDefinition.Type getDefinitionType();
}
