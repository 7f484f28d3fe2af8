/*
 * Runtime method annotation carrying one default for each value kind: string, int, boolean, long
 * and double. DefaultValueAnnotationProvider picks which member to read from the method's return
 * type or the requested value type.
 */
package com.misalia.shared.configuration.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DefaultValue {
    String value() default "";

    int intValue() default 0;

    boolean booleanValue() default false;

    long longValue() default 0L;

    double doubleValue() default 0.0;
}
