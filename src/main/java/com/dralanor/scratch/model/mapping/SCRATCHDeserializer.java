/*
 * Annotation that names, on a method or field, the SCRATCHJsonDeserializer class that reads that
 * property from JSON; with CLASS retention it is kept in class files but cannot be read by
 * reflection at run time.
 */
package com.dralanor.scratch.model.mapping;

import com.dralanor.scratch.model.mapping.json.SCRATCHJsonDeserializer;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The class that reads the property from JSON.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface SCRATCHDeserializer {
    // The raw class type accepts any SCRATCHJsonDeserializer implementation, whatever its T.
    Class<? extends SCRATCHJsonDeserializer> value();
}
