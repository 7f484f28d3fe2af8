/*
 * Wraps another Container and forwards its calls to it, turning a null result from an instance or
 * provider lookup into an IllegalArgumentException that names the type and any qualifiers.
 * Binding, member injection, formatting, adapter and template calls pass straight through.
 * Bindings made through this wrapper therefore land in the delegate and can be seen through both.
 * A caller can use a lookup result without a null check, and a missing binding fails at the lookup
 * itself rather than later on.
 */
package app.music.loader;

import app.di.Callback;
import app.di.Container;
import app.di.Provider;
import app.di.filter.Annotations;
import app.di.template.Template;

public class NonNullScope extends Container {
    /**
     * Holds all bindings and state; this class keeps none of its own.
     */
    private final Container delegate;

    public NonNullScope(Container delegate) {
        this.delegate = delegate;
    }

    @Override
    public String format(String s) {
        return delegate.format(s);
    }

    /**
     * Left empty because bindings are kept in the delegate, not here.
     */
    @Override
    protected void configure() {

    }

    @Override
    public <T extends Object> T getInstance(Class<T> type) {
        // If the instance is null, retrieval was not successful
        T instance = delegate.getInstance(type);
        if (instance == null) {
            throw new IllegalArgumentException(String.format("No element of type [%s] found in scope", type));
        }
        return instance;
    }

    @Override
    public <T extends Object> T getInstanceWithScope(Class<T> type, Annotations qualifiers) {
        // If the instance is null, retrieval was not successful
        T instance = delegate.getInstanceWithScope(type, qualifiers);
        if (instance == null) {
            throw new IllegalArgumentException(String.format("No element of type [%s] with qualifiers [%s] found in scope", type, qualifiers));
        }
        return instance;
    }

    @Override
    public <T> void bindInstance(Class<T> type, T instance) {
        delegate.bindInstance(type, instance);
    }

    @Override
    public <T> void bindInstanceScoped(Class<T> type, T instance, Annotations qualifiers) {
        delegate.bindInstanceScoped(type, instance, qualifiers);
    }

    /**
     * Adapter and template results are not checked, so a null from the delegate is returned as it
     * is.
     */
    @Override
    public <T extends Object> Callback<T> getAdapter(Class<T> type) {
        return delegate.getAdapter(type);
    }

    @Override
    public Template getTemplate() {
        return delegate.getTemplate();
    }

    /**
     * Provider lookups are checked the same way as instance lookups.
     */
    @Override
    public <T extends Object> Provider<T> getProvider(Class<T> type) {
        Provider<T> provider = delegate.getProvider(type);
        if (provider == null) {
            throw new IllegalArgumentException(String.format("No provider for type [%s] found in scope", type));
        }
        return provider;
    }

    @Override
    public <T extends Object> Provider<T> findProvider(Class<T> type, Annotations qualifiers) {
        Provider<T> provider = delegate.findProvider(type, qualifiers);
        if (provider == null) {
            throw new IllegalArgumentException(String.format("No provider for type [%s] with qualifiers [%s] found in scope", type, qualifiers));
        }
        return provider;
    }

    @Override
    public <T extends Object> void injectMembers(T instance) {
        delegate.injectMembers(instance);
    }

}
