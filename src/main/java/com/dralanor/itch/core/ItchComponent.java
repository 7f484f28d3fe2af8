package com.dralanor.itch.core;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class that a scope provides as the given type; its @ItchInject constructor is the one
 * the generated _ItchProvider calls.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ItchComponent {
    Class<?> value();
}
