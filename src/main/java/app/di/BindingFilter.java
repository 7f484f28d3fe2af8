/*
 * Predicate the container uses to accept or reject a binding for a requested scope.
 */
package app.di;

import app.di.filter.Annotations;

public interface BindingFilter {
  boolean matches(Container container, Binding binding, Annotations scope);
}
