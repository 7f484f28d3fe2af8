/*
 * Marker annotation with no members. It is kept at run time and may be placed only on methods.
 */
package com.misalia.shared.configuration.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ConfigNotOverridable {

}
