/*
 * Source-retained method annotation for a PUT request, giving a path, a response mapper class and
 * an autoStart flag; the compiler discards it, so only source processing sees it.
 */
package com.dralanor.itch.http;

import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The <code>&#064;ItchHttpPut</code> annotation marks a method that executes an HTTP PUT request.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface ItchHttpPut {
	
	String value() default "";
    /**
     * Defaults to NullMapper, whose response mapping returns null.
     */
    Class<? extends SCRATCHHttpResponseMapper> mapper() default NullMapper.class;
    boolean autoStart() default false;
}
