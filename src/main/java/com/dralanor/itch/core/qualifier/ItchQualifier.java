package com.dralanor.itch.core.qualifier;

import com.dralanor.itch.core.ItchProviderHolder;
import com.dralanor.itch.core.ItchProviderPredicate;
import com.dralanor.itch.core.ItchScope;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an annotation as a qualifier. The <code>value</code> is the predicate used to match a provider
 * with the requested qualifier values.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
public @interface ItchQualifier {
    /**
     * CLASS retention keeps the marker in class files but not for runtime reflection. The NULL
     * default accepts every provider, so such a qualifier never filters.
     */
    Class<? extends ItchProviderPredicate> value() default NULL.class;

    /**
     * Predicate that accepts every provider. Default predicate of <code>&#064;ItchQualifier</code>.
     */
    public final class NULL implements ItchProviderPredicate {

        @Override
        public boolean test(ItchScope scope, ItchProviderHolder provider, ItchQualifierValues qualifierValues) {
            return true;
        }
    }
}
