/*
 * Yields one value for good, either given up front or fetched once from a delegate under
 * double-checked locking.
 */
package app.di.provider;

import app.di.Provider;

public class SingletonProvider<T> implements Provider<T> {
  private volatile boolean initialized = false;
  private Provider<T> delegate;
  private T value;

  public SingletonProvider(T instance) {
    if (instance == null) {
      throw new IllegalArgumentException("instance must not be null");
    }
    this.value = instance;
    this.initialized = true;
  }

  public SingletonProvider(Provider<T> delegate) {
    this.delegate = delegate;
  }

  @Override
  public T get() {
    if (!initialized) {
      synchronized (this) {
        if (!initialized) {
          // If delegate.get throws, initialized stays false and the next call retries; a null
          // result is cached like any other.
          value = delegate.get();
          initialized = true;
        }
      }
    }
    return value;
  }
}
