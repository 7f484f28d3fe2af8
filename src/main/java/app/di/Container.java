/*
 * Resolves instances from type-keyed bindings, falling back to parent containers. Subclasses
 * register providers, filters, parents and per-class adapters in configure. getInstance,
 * getProvider and getTemplate all go through findProvider. It tries this container's bindings in
 * registration order, then each parent in the order added.
 */
package app.di;

import app.di.filter.Annotations;
import app.di.provider.SingletonProvider;
import app.di.template.FixedTemplate;
import app.di.template.Template;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Container {
  private List<Container> parents = new ArrayList<Container>();
  /**
   * Keyed by exact Class, so a lookup never matches a subtype or supertype binding; list order
   * decides which binding wins.
   */
  private Map<Class<?>, List<Binding>> bindingsByType = new HashMap<Class<?>, List<Binding>>();
  private List<BindingFilter> filters = new ArrayList<BindingFilter>();
  private Map<Class<?>, Callback> adaptersByType = new HashMap<Class<?>, Callback>();

  protected abstract void configure();

  protected Container() {
    // Runs during base construction, before any subclass field initializers, so configure must not
    // depend on subclass fields.
    this.configure();
  }

  @SuppressWarnings("unchecked")
  private <T> void addBindings(
      List<? extends Class> types,
      Provider<? extends T> provider, Annotations scope) {
    // All listed types share one provider, so a singleton bound under two types yields one object
    // through both.
    for (Class type : types) {
      List<Binding> bindings = bindingsByType.get(type);
      if (bindings == null) {
        bindings = new ArrayList<Binding>();
        bindingsByType.put(type, bindings);
      }
      bindings.add(new Binding(provider, scope));
    }
  }

  protected void addParent(Container parent) {
    parents.add(parent);
  }

  protected <T> void registerAdapter(Class<T> type, Callback<T> adapter) {
    adaptersByType.put(type, adapter);
  }

  @SuppressWarnings("unchecked")
  protected <T> void bind(
      List<? extends Class> types,
      Provider<? extends T> provider, boolean singleton,
      Annotations scope) {
    // setScope must come before singleton wrapping, since the SingletonProvider wrapper is not a
    // ScopedProvider and would fail this check.
    if (provider instanceof ScopedProvider) {
      ((ScopedProvider<? extends T>) provider).setScope(this);
    }
    if (singleton) {
      provider = new SingletonProvider<T>((Provider<T>) provider);
    }
    addBindings(types, provider, scope);
  }

  protected void addFilter(BindingFilter filter) {
    filters.add(filter);
  }

  public String format(String value) {
    return getTemplate().resolve(value);
  }

  @SuppressWarnings("unchecked")
  public <T> T getInstance(Class<T> type) {
    return getInstanceWithScope(type, Annotations.empty());
  }

  @SuppressWarnings("unchecked")
  public <T> T getInstanceWithScope(Class<T> type, Annotations scope) {
    Provider<T> provider = findProvider(type, scope);
    // Null when no matching binding exists here or in any parent.
    return provider == null ? null : provider.get();
  }

  public <T> void bindInstance(Class<T> type, T instance) {
    bindInstanceScoped(type, instance, Annotations.empty());
  }

  @SuppressWarnings("unchecked")
  public <T> void bindInstanceScoped(Class<T> type, T instance, Annotations scope) {
    addBindings(Collections.singletonList(type),
        new SingletonProvider<T>(instance), scope);
  }

  @SuppressWarnings("unchecked")
  public <T> Callback<T> getAdapter(Class<T> type) {
    return (Callback<T>) adaptersByType.get(type);
  }

  public Template getTemplate() {
    Provider<Template> provider = getProvider(Template.class);
    if (provider != null) {
      return provider.get();
    }
    // Without a Template binding, every name used in format resolves against an empty map and so
    // gets a null lookup.
    return new FixedTemplate(Collections.<String, Object>emptyMap());
  }


  @SuppressWarnings("unchecked")
  public <T> Provider<T> getProvider(Class<T> type) {
    return findProvider(type, Annotations.empty());
  }

  @SuppressWarnings("unchecked")
  public <T> Provider<T> findProvider(Class<T> type, Annotations scope) {
    Provider<T> provider = null;
    // Example: with a NameQualifierFilter added and a type bound first under Named a and then
    // under Named b, a request scoped Named b rejects the first and returns the second; with no
    // filters the first binding always wins.
    if (bindingsByType.containsKey(type)) {
      // the first binding accepted by every filter wins
      bindingLoop:
      for (Binding<?> binding : bindingsByType.get(type)) {
        for (BindingFilter filter : filters) {
          if (!filter.matches(this, binding, scope)) {
            continue bindingLoop;
          }
        }

        provider = (Provider<T>) binding.getProvider();
        return provider;
      }
    }

    // Reached when no local binding exists or all were rejected; parents are searched depth-first
    // with the same scope, and the first non-null result is returned.
    for (Container parent : parents) {
      provider = (Provider<T>) parent.findProvider(type, scope);
      if (null != provider) {
        return provider;
      }
    }

    return provider;
  }

  @SuppressWarnings("unchecked")
  public <T> void injectMembers(T object) {
    // Adapters match the exact runtime class; with none registered for it, adapter is null and
    // accept throws NullPointerException.
    Callback<T> adapter = (Callback<T>) getAdapter(object.getClass());
    adapter.accept(object);
  }
}
