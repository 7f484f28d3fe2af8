/*
 * Renders patterns whose {name} placeholders are filled from a parameter map first and then from
 * the subclass's lookup.
 */
package app.di.template;

import java.util.Collections;
import java.util.Map;

public abstract class AbstractTemplate implements Template {
  @Override
  public String resolve(String pattern) {
    return render(pattern, Collections.<String, Object>emptyMap());
  }

  @Override
  public String render(String pattern, Map<String, Object> parameters) {
    StringBuilder builder = new StringBuilder();
    char[] chars = pattern.toCharArray();
    StringBuilder curVar = null;
    // Mode 0 copies literal text; mode 1 collects a placeholder name up to the closing brace.
    int mode = 0;
    boolean escaped = false;
    for (char c : chars) {
      switch (mode) {
      case 1: {
        if (c == '}') {
          String var = curVar.toString();
          if (parameters.containsKey(var)) {
            builder.append(parameters.get(var));
          } else {
            builder.append(lookup(var));
          }
          mode = 0;
        } else {
          curVar.append(c);
        }
        break;
      }

      default:
      case 0: {
        // A backslash makes the next character literal, so \{ prints a brace. Example: /users/{id}
        // with id=42 renders /users/42.
        if (c == '{' && !escaped) {
          curVar = new StringBuilder();
          mode = 1;
        } else if (c == '\\' && !escaped) {
          escaped = true;
        } else {
          builder.append(c);
          escaped = false;
        }
      }
      }
    }
    // An unclosed placeholder at the end is dropped, and a null lookup appends the text null.
    return builder.toString();
  }
}
