package com.dralanor.itch.http;

import com.dralanor.scratch.core.http.SCRATCHUriComponent;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method parameter as a path variable; {@link Encoding} maps to the URI component used to encode it.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER})
public @interface ItchPathVariable {

    // Component used to encode the argument into the URI. NONE carries null. Source retention
    // means only compile-time processing sees this annotation.
    enum Encoding {
        PATH_SEGMENT(SCRATCHUriComponent.PATH_SEGMENT),
        QUERY(SCRATCHUriComponent.QUERY),
        QUERY_PARAM(SCRATCHUriComponent.QUERY_PARAM),
        NONE(null);

        private final SCRATCHUriComponent component;

        Encoding(final SCRATCHUriComponent component) {
            this.component = component;
        }

        public SCRATCHUriComponent getComponent() {
            return component;
        }
    }
}
