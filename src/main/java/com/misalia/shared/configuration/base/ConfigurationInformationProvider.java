/*
 * Maps a configuration key and its accessor method to an optional description of how the value is
 * stored. The description is a simple storage type plus a converter between that type and the
 * method's richer type. The implementations shown either keep the return type with an identity
 * converter, or declare String storage with a converter that parses the text.
 */
package com.misalia.shared.configuration.base;

import app.async.Option;

import java.lang.reflect.Method;
import java.util.Objects;

public interface ConfigurationInformationProvider {
    Option<ConfigurationInformation<?, ?>> get(String key, Method method);

    /**
     * Pairs the stored type R with a converter whose toSimple turns an S into an R and whose toRaw
     * turns an R back into an S.
     */
    class ConfigurationInformation<R, S> {

        private final Class<R> simpleType;
        private final ConfigurationValueConverter<R, S> valueConverter;

        public ConfigurationInformation(Class<R> simpleType, ConfigurationValueConverter<R, S> valueConverter) {
            super();
            this.simpleType = simpleType;
            this.valueConverter = valueConverter;
        }

        public Class<R> getSimpleType() {
            return this.simpleType;
        }

        public ConfigurationValueConverter<R, S> getValueConverter() {
            return this.valueConverter;
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.simpleType, this.valueConverter);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ConfigurationInformation<?, ?> other = (ConfigurationInformation<?, ?>) obj;
            // Equality and hashCode both use the same two fields, so equal instances hash alike;
            // converter equality is decided by the converter's own equals.
            return Objects.equals(this.simpleType, other.simpleType) && Objects.equals(this.valueConverter, other.valueConverter);
        }
    }
}
