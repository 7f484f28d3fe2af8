package com.dralanor.scratch.model.mapping;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation indicating how field names should be converted to JSON keys.
 */
@Documented
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface SCRATCHNamingStrategy {
    // Retained in class files only, so reflection cannot read this annotation at runtime.
    NamingStrategy value();

    enum NamingStrategy {
        DEFAULT,            // Default strategy
        IDENTITY,           // Field names are unchanged ("lastName", "firstName")
        UPPER_CAMEL_CASE,   // "LastName", "FirstName"
        UNDERSCORE,         // "last_name", "first_name"
        UNDERSCODE_UPPER,   // "LAST_NAME", "FIRST_NAME"
        DASH                // "last-name", "first-name"
    }
}
