/*
 * Action applied to an object, holding the container; Container keeps these as per-class adapters
 * for injectMembers.
 */
package app.di;

public abstract class Callback<T> {
  protected Container container;

  public Callback(Container container) {
    this.container = container;
  }

  public abstract void accept(T object);
}
