/*
 * Runtime method annotation holding one string with no default, so every use must supply it.
 */
package com.misalia.shared.configuration.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ConfigSetterName {
    String value();
}
