// Stand-in for the ST-JS annotation org.stjs.javascript.annotation.JSOverloadName (the served
// org.st-js artifacts do not hold it). It only names the JavaScript overload; Java ignores it.
package org.stjs.javascript.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface JSOverloadName {
    String value();
}
