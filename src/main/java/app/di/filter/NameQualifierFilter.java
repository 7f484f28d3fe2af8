/*
 * Accepts a binding only when its Named value equals the requested one, treating unnamed on both
 * sides as a match.
 */
package app.di.filter;

import app.di.Binding;
import app.di.BindingFilter;
import app.di.Container;
import javax.inject.Named;

public class NameQualifierFilter implements BindingFilter {
  @Override
  public boolean matches(Container container, Binding binding, Annotations scope) {
    String expected = (String) scope.getValue(Named.class);
    String actual = (String) binding.getScope().getValue(Named.class);
    // Both null, meaning neither side is named, matches here.
    if (expected == actual) {
      return true;
    } else if (expected == null || actual == null) {
      return false;
    }
    return actual.equals(expected);
  }
}
