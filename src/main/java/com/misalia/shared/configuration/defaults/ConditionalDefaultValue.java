/*
 * One candidate default guarded by conditions on country, language, platform, environment and
 * application. An empty array or NONE leaves that condition open. ConditionalDefaultValueProvider
 * uses value() only when every given condition matches.
 */
package com.misalia.shared.configuration.defaults;

import com.misalia.shared.configuration.annotations.DefaultValue;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ConditionalDefaultValue {
    String[] countryCodes() default {};

    String[] languages() default {};

    DefaultPlatform platform() default DefaultPlatform.NONE;

    DefaultEnvironment environment() default DefaultEnvironment.NONE;

    DefaultApplication application() default DefaultApplication.NONE;

    DefaultValue value();
}
