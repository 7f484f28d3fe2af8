/*
 * Method annotation that names the ConfigurationInformationProvider class describing an item. When
 * it is left out, NoConversionConfigurationInformationProvider is used, which reports the method's
 * own return type and passes values through unchanged.
 */
package com.misalia.shared.configuration.annotations;

import com.misalia.shared.configuration.base.ConfigurationInformationProvider;
import com.misalia.shared.configuration.base.NoConversionConfigurationInformationProvider;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ConfigItem {
    Class<? extends ConfigurationInformationProvider> value() default NoConversionConfigurationInformationProvider.class;
}
