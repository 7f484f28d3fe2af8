/*
 * Provider that Container.bind hands the binding container to before any singleton wrapping.
 */
package app.di;

public interface ScopedProvider<T> extends Provider<T> {
  void setScope(Container scope);
}
