/*
 * Pairs a provider with the annotations it was bound under; Container.findProvider hands each pair
 * to its filters to compare against the requested scope.
 */
package app.di;

import app.di.filter.Annotations;

public class Binding<T> {
  private Provider<? extends T> provider;
  private Annotations scope;

  public Binding(Provider<? extends T> provider, Annotations scope) {
    this.provider = provider;
    this.scope = scope;
  }

  public Provider<? extends T> getProvider() {
    return provider;
  }

  public Annotations getScope() {
    return scope;
  }
}
