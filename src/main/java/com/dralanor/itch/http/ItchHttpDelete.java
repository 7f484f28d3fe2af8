package com.dralanor.itch.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The <code>&#064;ItchHttpDelete</code> annotation marks a method that executes an HTTP DELETE request.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface ItchHttpDelete {

    /**
     * Path of the request; it may contain <code>{name}</code> placeholders resolved by an ItchPropertyResolver.
     */
    String value() default "";
    /**
     * Unlike the other request annotations, there is no mapper element. Set to true to start the
     * operation automatically.
     */
    boolean autoStart() default false;
}
