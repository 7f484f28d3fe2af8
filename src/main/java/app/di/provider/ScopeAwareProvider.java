/*
 * Base for providers that keep the container Container.bind passes to them, for use in get.
 */
package app.di.provider;

import app.di.Container;
import app.di.ScopedProvider;

public abstract class ScopeAwareProvider<T> implements ScopedProvider<T> {
  /**
   * Null until bind calls setScope.
   */
  protected Container scope;

  @Override
  public void setScope(Container scope) {
    this.scope = scope;
  }
}
