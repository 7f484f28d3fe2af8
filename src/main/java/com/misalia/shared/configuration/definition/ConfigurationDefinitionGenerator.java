/*
 * Builds a tree of configuration item definitions by reflecting over the public getters of a
 * class. Each qualifying getter becomes a child. With conversion information it becomes a leaf
 * holding its default value, simple type and converter; without it, its return type is walked the
 * same way as a nested group. Keys are dotted paths from the root, and ConfigItemMetadata carries
 * key, annotations and parent link down the walk so category and collection can be inherited.
 * Conversion information and defaults come from providers named by ConfigItem and DefaultProvider
 * annotations through the service locator, otherwise from the fallbacks set at construction.
 */
package com.misalia.shared.configuration.definition;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.ConfigItem;
import com.misalia.shared.configuration.annotations.ConfigNotOverridable;
import com.misalia.shared.configuration.annotations.DefaultProvider;
import com.misalia.shared.configuration.annotations.DefaultValueProvider;
import com.misalia.shared.configuration.base.ConfigurationInformationProvider;
import com.misalia.shared.configuration.base.ConfigurationInformationProvider.ConfigurationInformation;
import com.misalia.shared.configuration.base.ConfigurationServiceLocator;
import com.misalia.shared.configuration.base.SimpleConfigurationValueConverter;
import com.misalia.shared.configuration.defaults.ConditionalDefaultValueProvider;
import com.misalia.shared.configuration.defaults.DefaultValueAnnotationProvider;
import com.dralanor.scratch.core.StringUtils;

import app.music.loader.CollectionUtils;
import app.async.Option;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

public class ConfigurationDefinitionGenerator {

    private final ConfigurationServiceLocator configurationServiceLocator;
    /**
     * Default value source used when a getter has no DefaultProvider annotation.
     */
    private final DefaultValueProvider defaultDefaultValueProvider;
    /**
     * Conversion information source used when a getter has no ConfigItem annotation; an empty
     * answer from it turns the getter into a nested group.
     */
    private final ConfigurationInformationProvider defaultConversionInformationProvider;

    /**
     * Object's public methods, so that generate can skip getClass, hashCode, toString and the
     * other methods a class inherits from Object.
     */
    private final Set<Method> OBJECT_METHODS = CollectionUtils.setOf(Object.class.getMethods());

    public ConfigurationDefinitionGenerator(ConfigurationServiceLocator configurationServiceLocator) {
        this.configurationServiceLocator = configurationServiceLocator;
        // The one-argument form creates its own fallbacks directly instead of taking them from a
        // scope.
        this.defaultDefaultValueProvider = new DefaultValueAnnotationProvider();
        this.defaultConversionInformationProvider = new DefaultConfigurationInformationProvider();
    }

    public ConfigurationDefinitionGenerator(ConfigurationServiceLocator configurationServiceLocator,
                                            ConditionalDefaultValueProvider conditionalDefaultValueProvider,
                                            DefaultConfigurationInformationProvider mainConfigurationInformationProvider) {
        this.configurationServiceLocator = configurationServiceLocator;
        this.defaultDefaultValueProvider = conditionalDefaultValueProvider;
        this.defaultConversionInformationProvider = mainConfigurationInformationProvider;
    }

    /**
     * Entry point for a whole configuration class. It starts from empty metadata, so top-level
     * keys carry no prefix, and the root node gets an empty key and a null getter.
     */
    public <T> ConfigurationItemDefinition<T, T> generate(Class<T> clazz) {
        return generate(clazz, ConfigItemMetadata.empty());
    }

    public <T> ConfigurationItemDefinition<T, T> generate(Class<T> clazz, ConfigItemMetadata metadata) {
        ArrayList<ConfigurationItemDefinition<?, ?>> children = new ArrayList<>();

        // getMethods includes inherited public methods and returns them in no particular order, so
        // children are not sorted.
        for (Method method : clazz.getMethods()) {
            Class<?> returnType = method.getReturnType();
            int parameterCount = method.getParameterTypes().length;
            // Only parameterless, non-void getters that are not inherited from Object become children
            if (returnType.equals(Void.TYPE) ||
                    !Character.isAlphabetic(method.getName().charAt(0)) ||
                    parameterCount > 0 ||
                    OBJECT_METHODS.contains(method)) {
                continue;
            }

            // Each child gets metadata linked to this one, so its key is this node's key plus its
            // own field name.
            children.add(createChildDefinition(metadata.forChild(method)));
        }

        // Name and key are both the dotted key. Category and collection stay empty on parent
        // nodes, since only leaves resolve them.
        return new ConfigurationItemParentNodeDefinition(metadata.key, metadata.key, "", "", metadata.getter.orNull(), clazz, children);
    }

    /**
     * Chooses the node kind for one getter. Conversion information is looked up first, so a
     * ConfigItem provider that is missing or returns nothing throws even for a non-overridable
     * getter.
     */
    private ConfigurationItemDefinition<?, ?> createChildDefinition(ConfigItemMetadata metadata) {
        // Not null here, since forChild always sets the getter.
        Method method = metadata.getter.orNull();
        Class<?> rawType = method.getReturnType();

        Option<ConfigurationInformation<?, ?>> configurationInformationOption = findConfigurationInformation(metadata.key, method);

        // A ConfigNotOverridable getter always becomes a leaf. Without conversion information it
        // falls back to its raw return type as simple type with the simple converter, so it is
        // never expanded into a group.
        if (!metadata.overridable) {
            ConfigurationInformation configurationInformation = configurationInformationOption.orElse(
                    new ConfigurationInformation(method.getReturnType(), SimpleConfigurationValueConverter.getInstance()));
            Object defaultValue = findSimpleDefaultValue(metadata.key, method, configurationInformation);

            return new ConfigurationItemNodeDefinition<>(metadata.getHumanReadableName(), method, metadata.key,
                    metadata.getCategory().orElse(""), metadata.getCollection().orElse(""), defaultValue,
                    configurationInformation.getSimpleType(), rawType, configurationInformation.getValueConverter(), ConfigurationItemDefinition.Type.NOT_OVERRIDABLE);
        } else if (configurationInformationOption.isEmpty()) {
            // No conversion information means a group: the return type is walked in turn with this
            // metadata as parent. The getter types must not lead back to a type already on the
            // path, or the walk never ends.
            return generate(rawType, metadata);
        } else {
            ConfigurationInformation configurationInformation = configurationInformationOption.get();
            Object defaultValue = findSimpleDefaultValue(metadata.key, method, configurationInformation);

            // Same leaf as in the first branch, but built without an explicit definition type.
            return new ConfigurationItemNodeDefinition<>(metadata.getHumanReadableName(), method, metadata.key,
                    metadata.getCategory().orElse(""), metadata.getCollection().orElse(""), defaultValue,
                    configurationInformation.getSimpleType(), rawType, configurationInformation.getValueConverter());
        }
    }

    /**
     * Carries what one getter contributes down the walk: its key, field name, annotations,
     * overridable flag and a link to the parent metadata for inherited category and collection.
     */
    private static class ConfigItemMetadata {
        private final Option<Method> getter;
        private final String key;
        private final String fieldName;
        private final Option<ConfigInfo> methodConfigInfo;
        private final Option<ConfigInfo> declaringClassConfigInfo;
        private final boolean overridable;
        private final Option<ConfigItemMetadata> parent;

        ConfigItemMetadata() {
            this.getter = Option.none();
            this.key = "";
            this.fieldName = "";
            this.methodConfigInfo = Option.none();
            this.declaringClassConfigInfo = Option.none();
            this.overridable = true;
            this.parent = Option.none();
        }

        static ConfigItemMetadata empty() {
            return new ConfigItemMetadata();
        }

        ConfigItemMetadata forChild(Method method) {
            return new ConfigItemMetadata(method, this);
        }

        /**
         * Resolves in order: the getter's own ConfigInfo, then the ConfigInfo on the class
         * declaring the getter, then the parent's result, with empty strings counting as unset. A
         * getter with no category inside a class annotated with category "Audio" gets "Audio". If
         * no level sets one, the result is none and the generator uses "".
         */
        Option<String> getCategory() {
            return getExplicitCategory()
                    .or(declaringClassConfigInfo.map(ConfigInfo::category).filterNot(String::isEmpty))
                    .or(parent.flatMap(ConfigItemMetadata::getCategory));
        }

        /**
         * Same lookup order as getCategory, applied to collection.
         */
        Option<String> getCollection() {
            return getExplicitCollection()
                    .or(declaringClassConfigInfo.map(ConfigInfo::collection).filterNot(String::isEmpty))
                    .or(parent.flatMap(ConfigItemMetadata::getCollection));
        }

        Option<String> getExplicitCategory() {
            return methodConfigInfo.map(ConfigInfo::category).filterNot(String::isEmpty);
        }

        Option<String> getExplicitCollection() {
            return methodConfigInfo.map(ConfigInfo::collection).filterNot(String::isEmpty);
        }

        /**
         * Uses the ConfigInfo value when it is set and not empty, otherwise the derived field
         * name, so getVolume shows as "volume".
         */
        String getHumanReadableName() {
            return methodConfigInfo.map(ConfigInfo::value).filterNot(String::isEmpty)
                    .orElse(fieldName);
        }

        private ConfigItemMetadata(Method method, ConfigItemMetadata parent) {
            this.getter = Option.some(method);
            // The field name must be set before the key, because createKey builds on it.
            this.fieldName = determineFieldName(method.getReturnType(), method.getName());
            this.key = createKey(parent.key, this.fieldName);
            this.parent = Option.some(parent);
            this.methodConfigInfo = Option.some(method.getAnnotation(ConfigInfo.class));
            this.declaringClassConfigInfo = Option.some(method.getDeclaringClass().getAnnotation(ConfigInfo.class));
            // True unless the getter itself carries ConfigNotOverridable; annotations on the
            // declaring class do not affect this flag.
            this.overridable = Option.some(method.getAnnotation(ConfigNotOverridable.class)).isEmpty();
        }
    }

    /**
     * Joins with a dot only when the parent key is non-empty: parent "audio" and field "volume"
     * give "audio.volume", while an empty parent gives "volume".
     */
    private static String createKey(String parentKey, String fieldName) {
        return Option.some(parentKey).filterNot(String::isEmpty).map(key -> key + ".").orElse("") + fieldName;
    }

    /**
     * Strips a getter prefix and lowercases the next letter: getVolume becomes "volume", and
     * isEnabled returning boolean or Boolean becomes "enabled". The "is" prefix is stripped only
     * for Boolean returns, so isolation returning String stays "isolation". Names without either
     * prefix are kept as they are.
     */
    private static String determineFieldName(Class<?> rawType, String name) {
        if (name.startsWith("is") && (rawType.equals(Boolean.class) || rawType.equals(Boolean.TYPE))) {
            name = StringUtils.uncapitalize(name.substring(2));
        } else if (name.startsWith("get")) {
            name = StringUtils.uncapitalize(name.substring(3));
        }
        return name;
    }

    /**
     * A ConfigItem annotation names an explicit provider that must exist in the service locator
     * and must return information; either failure throws a RuntimeException naming the key.
     * Without the annotation, the fallback provider's answer is passed on unchanged, whether empty
     * or not.
     */
    private Option<ConfigurationInformation<?, ?>> findConfigurationInformation(String key, Method method) {
        ConfigItem configItem = method.getAnnotation(ConfigItem.class);
        if (configItem != null) {
            ConfigurationInformationProvider provider = configurationServiceLocator.get(configItem.value());
            if (provider == null) {
                throw new RuntimeException(String.format("Could not find ConfigurationInformationProvider %s in ItchScope for config key %s", configItem.value(), key));
            }
            Option<ConfigurationInformation<?, ?>> configurationInformationOption = provider.get(key, method);
            if (configurationInformationOption.isEmpty()) {
                throw new RuntimeException(String.format("Explicit configuration information provider did not return ConfigurationInformation for config key %s", key));
            }
            return configurationInformationOption;
        } else {
            return defaultConversionInformationProvider.get(key, method);
        }
    }

    /**
     * Uses the provider named by a DefaultProvider annotation, throwing if the locator lacks it,
     * or otherwise the fallback provider. Either way the default is requested in the simple type,
     * so it matches the stored form rather than the getter's return type.
     */
    private Object findSimpleDefaultValue(String key, Method method, ConfigurationInformation<?, ?> configurationInformation) {
        DefaultProvider customDefaultValueProviderAnnotation = method.getAnnotation(DefaultProvider.class);
        if (customDefaultValueProviderAnnotation != null) {
            DefaultValueProvider customDefaultValueProvider = configurationServiceLocator.get(customDefaultValueProviderAnnotation.value());
            if (customDefaultValueProvider == null) {
                throw new RuntimeException(String.format("Default value provider %s not found in ItchScope for config key %s", customDefaultValueProviderAnnotation.value(), key));
            }
            return customDefaultValueProvider.getDefault(key, method, configurationInformation.getSimpleType());
        } else {
            return defaultDefaultValueProvider.getDefault(key, method, configurationInformation.getSimpleType());
        }
    }
}
