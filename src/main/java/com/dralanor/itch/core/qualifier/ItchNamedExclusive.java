package com.dralanor.itch.core.qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Qualifies a provider or an injection point by name; ItchNamedExclusivePredicate matches the names.
 */
@Documented
@ItchQualifier(ItchNamedExclusivePredicate.class)
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface ItchNamedExclusive {
    String value();
}
