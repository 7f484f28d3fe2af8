package com.dralanor.itch.http;

import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The <code>&#064;ItchHttpGet</code> annotation marks a method that executes an HTTP GET request.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface ItchHttpGet {

    /**
     * Path of the request; it may contain <code>{name}</code> placeholders resolved by an ItchPropertyResolver.
     */
    String value() default "";

    /**
     * The mapper that will be used in order to convert the response of the HTTP request.
     */
    Class<? extends SCRATCHHttpResponseMapper> mapper() default NullMapper.class;

    /**
     * Set to true to start the operation automatically.
     */
    boolean autoStart() default false;
}
