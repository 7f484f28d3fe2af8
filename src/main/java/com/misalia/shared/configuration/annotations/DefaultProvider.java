/*
 * Runtime method annotation that names the DefaultValueProvider class, such as
 * EmptyListDefaultProvider, used for a method; the class must always be given.
 */
package com.misalia.shared.configuration.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DefaultProvider {
    Class<? extends DefaultValueProvider> value();
}
