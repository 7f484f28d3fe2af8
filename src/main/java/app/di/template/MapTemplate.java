/*
 * Template backed by a concurrent copy of the initial values, which setValue can change while
 * lookups run.
 */
package app.di.template;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class MapTemplate extends AbstractTemplate {
  private ConcurrentMap<String, Object> values = new ConcurrentHashMap<String, Object>();

  public MapTemplate(Map<String, Object> values) {
    // ConcurrentHashMap rejects null keys and values, so such an entry throws
    // NullPointerException.
    this.values.putAll(values);
  }

  @Override
  public Object lookup(String key) {
    return values.get(key);
  }

  public void setValue(String key, Object value) {
    this.values.put(key, value);
  }
}
