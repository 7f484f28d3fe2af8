package com.dralanor.itch.http;

import com.dralanor.itch.core.ItchNullClass;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The <code>&#064;ItchHttpService</code> annotation marks a service interface whose methods execute HTTP requests.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface ItchHttpService {
    /**
     * Base path of the service requests.
     */
    String value();

    /**
     * Optional class used for the HTTP operations of the service.
     */
    Class<?> httpOperationClass() default ItchNullClass.class;
}
