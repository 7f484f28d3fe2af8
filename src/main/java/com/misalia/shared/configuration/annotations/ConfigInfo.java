/*
 * Runtime-visible annotation for methods or types that carries three free-form strings: a main
 * value, a category and a collection.
 */
package com.misalia.shared.configuration.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface ConfigInfo {
    String value() default "";

    String category() default "";

    String collection() default "";
}
