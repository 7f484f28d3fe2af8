/*
 * Compares OptionalName values only when both the request and the binding carry that annotation;
 * otherwise the binding is accepted.
 */
package app.di.filter;

import app.di.Binding;
import app.di.BindingFilter;
import app.di.Container;

public class OptionalNameFilter implements BindingFilter {
  @Override
  public boolean matches(Container container, Binding binding, Annotations scope) {
    // Example: a request with OptionalName x passes an unmarked binding.
    if (!scope.hasAnnotation(OptionalName.class) || !binding.getScope().hasAnnotation(OptionalName.class)) {
      return true;
    }

    String expected = (String) scope.getValue(OptionalName.class);
    String actual = (String) binding.getScope().getValue(OptionalName.class);
    if (expected == null || actual == null) {
      return false;
    }
    return actual.equals(expected);
  }
}
