/*
 * Maps a configuration getter to conversion information from its return type alone. Boolean, int,
 * long, double (primitive or boxed) and String get prebuilt entries backed by the simple
 * converter. Enums get a fresh entry that stores them as strings, and every other type gets none.
 */
package com.misalia.shared.configuration.definition;

import com.misalia.shared.configuration.base.ConfigurationInformationProvider;
import com.misalia.shared.configuration.base.EnumConfigurationValueConverter;
import com.misalia.shared.configuration.base.SimpleConfigurationValueConverter;

import app.async.Option;

import java.lang.reflect.Method;

public class BasicConfigurationInformationProvider implements ConfigurationInformationProvider {

    /**
     * Built once per provider instance and reused for every Boolean getter; its simple and raw
     * types are both Boolean, so no type change is involved.
     */
    private final ConfigurationInformation<Boolean, Boolean> BOOLEAN_CONFIGURATION_INFO = new ConfigurationInformation<>(Boolean.class, SimpleConfigurationValueConverter.getInstance());
    private final ConfigurationInformation<Integer, Integer> INTEGER_CONFIGURATION_INFO = new ConfigurationInformation<>(Integer.class, SimpleConfigurationValueConverter.getInstance());
    private final ConfigurationInformation<Long, Long> LONG_CONFIGURATION_INFO = new ConfigurationInformation<>(Long.class, SimpleConfigurationValueConverter.getInstance());
    private final ConfigurationInformation<Double, Double> DOUBLE_CONFIGURATION_INFO = new ConfigurationInformation<>(Double.class, SimpleConfigurationValueConverter.getInstance());
    private final ConfigurationInformation<String, String> STRING_CONFIGURATION_INFO = new ConfigurationInformation<>(String.class, SimpleConfigurationValueConverter.getInstance());

    @Override
    public Option<ConfigurationInformation<?, ?>> get(String key, Method method) {
        // The key is not consulted; only the declared return type decides.
        Class<?> returnType = method.getReturnType();
        // Primitive and boxed forms share one entry, so an int getter and an Integer getter both
        // report Integer.class as their simple type.
        if (boolean.class.equals(returnType) || Boolean.class.equals(returnType)) {
            return Option.some(BOOLEAN_CONFIGURATION_INFO);
        } else if (int.class.equals(returnType) || Integer.class.equals(returnType)) {
            return Option.some(INTEGER_CONFIGURATION_INFO);
        } else if (long.class.equals(returnType) || Long.class.equals(returnType)) {
            return Option.some(LONG_CONFIGURATION_INFO);
        } else if (double.class.equals(returnType) || Double.class.equals(returnType)) {
            return Option.some(DOUBLE_CONFIGURATION_INFO);
        } else if (String.class.equals(returnType)) {
            return Option.some(STRING_CONFIGURATION_INFO);
        } else if (returnType.isEnum()) {
            // Enums are stored by their string form
            return Option.some(new ConfigurationInformation<>(String.class, new EnumConfigurationValueConverter(returnType)));
        } else {
            // Types not listed, for example float, short, char, byte, or any collection or
            // interface type, get none, and callers must handle that case.
            return Option.none();
        }
    }
}
