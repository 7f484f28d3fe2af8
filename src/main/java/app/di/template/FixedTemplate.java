/*
 * Template whose lookups read the map given at construction, kept by reference rather than copied.
 */
package app.di.template;

import java.util.Map;

public class FixedTemplate extends AbstractTemplate {
  private Map<String, Object> values;

  public FixedTemplate(Map<String, Object> values) {
    this.values = values;
  }

  @Override
  public Object lookup(String key) {
    return values.get(key);
  }
}
