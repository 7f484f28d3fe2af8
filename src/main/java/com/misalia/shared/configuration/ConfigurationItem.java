/*
 * Represents one node of the configuration tree: either a leaf value or a parent that assembles an
 * object from its children. Leaf values are resolved in the order override, online, then default.
 * Online values are not stored per item; each item walks up to the root and calls its own getter
 * on the parent's online object. Parent nodes build their raw object reflectively by instantiating
 * the type and calling one setter per child with that child's raw value, so generate() always
 * reflects current overrides.
 */
package com.misalia.shared.configuration;

import com.misalia.shared.configuration.annotations.ConfigSetterName;
import com.misalia.shared.configuration.base.ConfigurationValueConverter;
import com.misalia.shared.configuration.definition.ConfigurationItemDefinition;
import com.dralanor.scratch.core.StringUtils;

import app.async.Option;

import java.lang.reflect.Method;
import java.util.List;

public class ConfigurationItem<T> {
    private final ConfigurationItemDefinition<T, ?> definition;
    private final ConfigurationItem<?> parent;
    private final ConfigurationOverrideStore overrideStore;
    private final List<ConfigurationItem<?>> children;
    /**
     * Only read when parent is null, so it matters only on the root item.
     */
    private Option<T> onlineConfiguration = Option.none();

    public ConfigurationItem(ConfigurationItemDefinition<T, ?> definition, ConfigurationItem<?> parent, ConfigurationOverrideStore overrideStore) {
        this(definition, parent, overrideStore, null);
    }

    public ConfigurationItem(ConfigurationItemDefinition<T, ?> definition, ConfigurationItem<?> parent, ConfigurationOverrideStore overrideStore, List<ConfigurationItem<?>> children) {
        this.definition = definition;
        this.parent = parent;
        this.overrideStore = overrideStore;
        this.children = children;
    }

    /**
     * The setter is looked up by name with the child's raw type as its single parameter, so the
     * setter's parameter must match that type exactly; any lookup or invoke failure is rethrown
     * with the child's key.
     */
    private void createChild(Class<?> parentType, Object parentObject, ConfigurationItem<?> item) {
        Method method = item.definition.getMethod();
        String setterName = findSetterName(method);
        Method setter = null;
        try {
            setter = parentType.getMethod(setterName, item.definition.getRawType());
            setter.invoke(parentObject, item.getRawValue());
        } catch (Exception e) {
            throw new RuntimeException(String.format("Error while creating field %s", item.definition.getKey()), e);
        }
    }

    private Object createRawParentObject() {
        Class<?> parentType = null;
        Object parentObject = null;
        try {
            parentType = definition.getRawType();
            // For an interface type a class with the same name plus "Impl" is loaded, so interface
            // com.x.Foo requires com.x.FooImpl with a public no-argument constructor.
            if (parentType.isInterface()) {
                @SuppressWarnings("unchecked")
                Class<? extends Object> implType = (Class<? extends Object>) Class.forName(parentType.getName() + "Impl");
                parentType = implType;
            }
            parentObject = parentType.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(String.format("Error while creating item %s", definition.getKey()), e);
        }

        // Each child's raw value is computed recursively here, so nested parent items build their
        // own objects first.
        for (ConfigurationItem<?> childrenItem : children) {
            createChild(parentType, parentObject, childrenItem);
        }

        return parentObject;
    }

    /**
     * ConfigSetterName wins when present. Otherwise "is" is stripped only for boolean returns and
     * "get" is stripped otherwise; "isEnabled" returning boolean gives "set" + StringUtils.capitalize("Enabled"),
     * while "isFoo" returning String keeps "isFoo".
     */
    private String findSetterName(Method m) {
        ConfigSetterName setterNameAnnotation = m.getAnnotation(ConfigSetterName.class);
        if (setterNameAnnotation != null) {
            return setterNameAnnotation.value();
        }

        String name = m.getName();
        // Both primitive and boxed Boolean returns count; a name with neither prefix, such as
        // "enabled", becomes "setEnabled".
        if (name.startsWith("is") && (m.getReturnType().equals(Boolean.class) || m.getReturnType().equals(boolean.class))) {
            name = name.substring(2);
        } else if (name.startsWith("get")) {
            name = name.substring(3);
        }

        return "set" + StringUtils.capitalize(name);

    }

    @SuppressWarnings("unchecked")
    private Option<?> getRawOnlineValue() {
        if (parent == null) {
            return onlineConfiguration;
        }
        Option<?> possibleParentValue = parent.getRawOnlineValue();
        if (possibleParentValue.isEmpty()) {
            return Option.none();
        }

        Object parentValue = possibleParentValue.get();

        Object value = null;
        try {
            value = definition.getMethod().invoke(parentValue);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // A primitive getter's result arrives boxed, and Class.isInstance is false for primitive
        // classes, so the check is skipped.
        if (definition.getRawType().isPrimitive()) {
            // NB: isInstance doesn't work for primitive
            return Option.some(value);
        }

        // A null result becomes none so the item falls back to its default, while a non-null value
        // of the wrong class throws.
        if (definition.getRawType().isInstance(value)) {
            return Option.some(value);
        } else if (value != null) {
            throw new IllegalStateException(String.format("Invalid rawType returned by configuration, excepting %s but got %s", definition.getRawType(), value.getClass()));
        } else {
            return Option.none();
        }
    }

    public void clearOverride() {
        overrideStore.clearValue(definition.getKey());
    }

    public String getCategory() {
        return definition.getCategory();
    }

    List<ConfigurationItem<?>> getChildren() {
        return children;
    }

    public String getCollection() {
        return definition.getCollection();
    }

    public T getDefaultValue() {
        return definition.getDefaultValue();
    }

    ConfigurationItemDefinition<T, ?> getDefinition() {
        return definition;
    }

    public String getKey() {
        return definition.getKey();
    }

    public String getName() {
        return definition.getName();
    }

    @SuppressWarnings("unchecked")
    public Option<T> getOnlineValue() {
        // The raw online value is converted to the simple type through the definition's converter;
        // the raw cast bypasses the converter's wildcard generics.
        final Object onlineValueRaw = getRawOnlineValue().orNull();
        if (onlineValueRaw == null) {
            return Option.none();
        }
        return Option.some((T) ((ConfigurationValueConverter) definition.getValueConverter()).toSimple(onlineValueRaw));
    }

    @SuppressWarnings("unchecked")
    public Option<T> getOverrideValue() {
        // Parent items never have overrides, matching setOverrideValue, which ignores them.
        if (definition.getDefinitionType() != ConfigurationItemDefinition.Type.VALUE) {
            return Option.none();
        }
        return overrideStore.getValue(definition.getKey(), definition.getSimpleType());
    }

    /**
     * Returns the raw form used by setters: parents always build a new object, and leaves take the
     * override converted to raw, then the online raw value unchanged, then the default converted
     * to raw.
     */
    Object getRawValue() {
        if (definition.getDefinitionType() == ConfigurationItemDefinition.Type.PARENT) {
            return createRawParentObject();
        }

        final Option<T> overrideValue = getOverrideValue();
        if (overrideValue.isPresent()) {
            return definition.getValueConverter().toRaw(overrideValue.get());
        }

        Option<?> onlineValue = getRawOnlineValue();
        if (onlineValue.isPresent()) {
            return onlineValue.get();
        }

        return definition.getValueConverter().toRaw(getDefaultValue());
    }

    /**
     * Same priority as getRawValue, but every branch yields the simple type, so the online value
     * goes through toSimple.
     */
    public T getValue() {
        final Option<T> overrideValue = getOverrideValue();
        if (overrideValue.isPresent()) {
            return overrideValue.get();
        }

        Option<T> onlineValue = getOnlineValue();
        if (onlineValue.isPresent()) {
            return onlineValue.get();
        }

        return getDefaultValue();
    }

    void setOnlineConfiguration(T remoteConfiguration) {
        // Setting this on a non-root item has no effect on values, because getRawOnlineValue reads
        // it only when parent is null.
        this.onlineConfiguration = Option.some(remoteConfiguration);
    }

    public void setOverrideValue(T value) {
        if (definition.getDefinitionType() != ConfigurationItemDefinition.Type.VALUE) {
            // Can't override value of a parent
            return;
        }
        overrideStore.putValue(definition.getKey(), value);
    }

    @Override
    public String toString() {
        // Building this string reads the override store and invokes getters on the online object,
        // so it can throw as getValue and getOnlineValue can.
        return "ConfigurationItem{" +
                "key: " + definition.getKey() +
                ", \nname: " + definition.getName() +
                ", \ncategory: " + definition.getCategory() +
                ", \ncollection: " + definition.getCollection() +
                ", \nrawType: " + definition.getRawType() +
                ", \nsimpleType: " + definition.getSimpleType() +
                ", \nvalue: " + getValue() +
                ", \ndefaultValue: " + getDefaultValue() +
                ", \nonlineValue: " + getOnlineValue() +
                ", \noverrideValue: " + getOverrideValue() +
                "}\n";
    }
}
