/*
 * Resolves named placeholders in string patterns, optionally with per-call values.
 */
package app.di.template;

import java.util.Map;

public interface Template {
  Object lookup(String key);
  String resolve(String pattern);
  String render(String pattern, Map<String, Object> context);
}
