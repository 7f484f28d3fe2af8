/*
 * Annotation that names, on a method or field, the SCRATCHJsonSerializer class that writes that
 * property to JSON; with CLASS retention reflection cannot see it at run time.
 */
package com.dralanor.scratch.model.mapping;

import com.dralanor.scratch.model.mapping.json.SCRATCHJsonSerializer;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The class that writes the property to JSON.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface SCRATCHSerializer {
    // A raw class type, so any implementation fits whatever its T.
    Class<? extends SCRATCHJsonSerializer> value();
}
