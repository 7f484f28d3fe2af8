package com.dralanor.scratch.model.mapping;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Annotation indicating how null values should be handled on serialization/deserialization.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface SCRATCHNullStrategy {
    /**
     * What should be done with null values during serialization.
     * Default: SerializationStrategy.DEFAULT
     */
    SerializationStrategy serialization() default SerializationStrategy.DEFAULT;

    /**
     * What should be done with null or empty values during deserialization.
     * Default: DeserializationStrategy.DEFAULT
     */
    DeserializationStrategy deserialization() default DeserializationStrategy.DEFAULT;

    // With no @Retention this annotation defaults to CLASS retention, so reflection cannot read
    // these values at runtime.
    enum SerializationStrategy {
        NULL,       // Always serialize if null
        OMIT,       // Do not serialize/write field if null
        DEFAULT     // Default behaviour
    }

    enum DeserializationStrategy {
        NULL,       // Always deserialize empty (null/blank) fields to null
        EMPTY,      // Always deserialize null fields to blank fields
        DEFAULT     // Default behaviour
    }
}
