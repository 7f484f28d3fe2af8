package com.misalia.shared.configuration.defaults;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * For a given instance, this annotation is only present once (for a given method).
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ConditionalDefaultValues {
    /**
     * Entries are tried in declaration order, and the first one that matches supplies the default.
     */
    ConditionalDefaultValue[] value();
}
