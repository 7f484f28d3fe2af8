/*
 * Read-only map from annotation types to their attribute values, used as the scope of bindings and
 * lookups. empty() is the only factory shown, and it gives an instance with no annotations.
 */
package app.di.filter;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.Map;

public class Annotations {
  private Map<Class<? extends Annotation>, Map<String, Object>> annotations;

  private Annotations(Map<Class<? extends Annotation>, Map<String, Object>> annotations) {
    this.annotations = annotations;
  }

  @SuppressWarnings("unchecked")
  public static Annotations empty() {
    return new Annotations(Collections.unmodifiableMap(Collections.EMPTY_MAP));
  }

  public boolean hasAnnotation(Class<? extends Annotation> type) {
    return annotations.containsKey(type);
  }

  public Object getValue(Class<? extends Annotation> type) {
    return getAttribute(type, "value");
  }

  /**
   * Null both when the annotation is absent and when it lacks the named attribute.
   */
  public Object getAttribute(Class<? extends Annotation> type, String name) {
    if (!hasAnnotation(type)) {
      return null;
    }
    Map<String, Object> attrs = annotations.get(type);
    return attrs.get(name);
  }
}
