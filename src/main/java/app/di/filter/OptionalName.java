package app.di.filter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A name that a binding and a request may both carry; OptionalNameFilter matches them only when
 * both have it.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface OptionalName {
    String value();
}
