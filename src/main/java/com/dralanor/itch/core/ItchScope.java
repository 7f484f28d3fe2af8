/*
 * Holds providers keyed by class, each class mapping to a list of holders tagged with qualifier
 * values. A lookup walks that list and returns the first holder every registered predicate
 * accepts; if none is accepted, the delegate scopes are asked in registration order. Subclasses
 * fill the scope in initialize(), which the constructor calls after creating the collections.
 * Property resolution and object injection are built on the same lookup and on a per-class
 * injector map.
 */
package com.dralanor.itch.core;

import com.google.j2objc.annotations.ObjectiveCName;
import com.dralanor.itch.core.property.ItchPropertyResolver;
import com.dralanor.itch.core.property.ItchSimplePropertyResolver;
import com.dralanor.itch.core.provider.ItchSingletonProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores all business logic (providers) and its sub-scopes instances
 */
public abstract class ItchScope {

    /**
     * Consulted only after this scope's own holders for a class are missing or all rejected.
     */
    private List<ItchScope> delegateScopes;
    /**
     * The same provider can sit under several classes when registered with a list.
     */
    private Map<Class, List<ItchProviderHolder>> providers;
    /**
     * A holder must pass every predicate; with none registered, the first holder for a class wins.
     */
    private List<ItchProviderPredicate> predicates;
    private Map<Class, ItchInjector> injectors;

    protected ItchScope() {
        delegateScopes = new ArrayList<>();
        providers = new HashMap<>();
        predicates = new ArrayList<>();
        injectors = new HashMap<>();

        // Runs inside this constructor, before subclass field initializers, so initialize() must
        // not rely on subclass fields.
        initialize();
    }

    protected void registerDelegateScope(ItchScope scope) {
        delegateScopes.add(scope);
    }

    protected void registerProviderPredicate(ItchProviderPredicate predicate) {
        predicates.add(predicate);
    }

    protected <T> void registerProvider(Class<T> clazz, ItchProvider<? extends T> provider, boolean singleton) {
        registerProvider(Collections.<Class>singletonList(clazz), provider, singleton);
    }

    protected <T> void registerProvider(List<? extends Class> clazz, ItchProvider<? extends T> provider, boolean singleton) {
        registerProvider(clazz, provider, singleton, ItchQualifierValues.empty());
    }

    protected <T> void registerProvider(Class<T> clazz, ItchProvider<? extends T> provider, boolean singleton, ItchQualifierValues qualifierValues) {
        registerProvider(Collections.<Class>singletonList(clazz), provider, singleton, qualifierValues);
    }

    protected <T> void registerProvider(List<? extends Class> clazz, ItchProvider<? extends T> provider, boolean singleton, ItchQualifierValues qualifierValues) {
        // Scope-aware providers get this scope before any singleton wrapping, so the inner
        // provider still sees the registering scope.
        if (provider instanceof ItchScopeAwareProvider) {
            ((ItchScopeAwareProvider) provider).setScope(this);
        }
        putProvider(clazz, singleton ? new ItchSingletonProvider<>(provider) : provider, qualifierValues);
    }

    private <T> void putProvider(List<? extends Class> clazz, ItchProvider<? extends T> provider, ItchQualifierValues qualifierValues) {
        for (Class c : clazz) {
            List<ItchProviderHolder> classProviders = providers.get(c);
            // Duplicates are not checked: registering twice appends a second holder, reached only
            // if the first is rejected.
            if (classProviders == null) {
                classProviders = new ArrayList<>();
                providers.put(c, classProviders);
            }
            classProviders.add(new ItchProviderHolder(provider, qualifierValues));
        }
    }

    @ObjectiveCName("getProviderForClass:")
    public <T> ItchProvider<T> getProvider(Class<T> clazz) {
        return getProvider(clazz, ItchQualifierValues.empty());
    }

    @ObjectiveCName("getProviderForClass:qualifierValues:")
    public <T> ItchProvider<T> getProvider(Class<T> clazz, ItchQualifierValues qualifierValues) {
        // A key with holders does not stop the search; if providers for Foo are [A, B] and a
        // predicate rejects both, the delegates are still asked.
        if (providers.containsKey(clazz)) {
            // The first holder accepted by every predicate wins
            holders:
            for (ItchProviderHolder itchProviderHolder : providers.get(clazz)) {
                for (ItchProviderPredicate predicate : predicates) {
                    if (!predicate.test(this, itchProviderHolder, qualifierValues)) {
                        continue holders;
                    }
                }
                return itchProviderHolder.getItchProvider();
            }
        }
        ItchProvider<T> provider = null;
        // Each delegate searches its own delegates too; the first non-null result wins, and null
        // comes back when none has one.
        for (ItchScope delegateScope : delegateScopes) {
            provider = delegateScope.getProvider(clazz, qualifierValues);
            if (provider != null) {
                break;
            }
        }
        return provider;
    }

    @ObjectiveCName("getForClass:")
    public <T> T get(Class<T> clazz) {
        return get(clazz, ItchQualifierValues.empty());
    }

    @ObjectiveCName("getForClass:qualifierValues:")
    public <T> T get(Class<T> clazz, ItchQualifierValues qualifierValues) {
        ItchProvider<T> itchProvider = getProvider(clazz, qualifierValues);
        // Returns null rather than throwing when no scope provides the class.
        return itchProvider == null ? null : itchProvider.get();
    }

    @ObjectiveCName("addSingletonForClass:singleton:")
    public <T> void addSingleton(Class<T> clazz, T singleton) {
        addSingleton(clazz, singleton, ItchQualifierValues.empty());
    }

    @ObjectiveCName("addSingletonForClass:singleton:qualifierValues:")
    public <T> void addSingleton(Class<T> clazz, T singleton, ItchQualifierValues qualifierValues) {
        // Wraps the instance directly, so it skips the scope-aware setScope step that
        // registerProvider performs.
        putProvider(Collections.singletonList(clazz), new ItchSingletonProvider<>(singleton), qualifierValues);
    }

    @ObjectiveCName("addProviderForClass:provider:")
    public <T> void addProvider(Class<T> clazz, ItchProvider<? extends T> provider) {
        addProvider(clazz, provider, false);
    }

    @ObjectiveCName("addProviderForClass:provider:singleton:")
    public <T> void addProvider(Class<T> clazz, ItchProvider<? extends T> provider, boolean singleton) {
        addProvider(clazz, provider, singleton, ItchQualifierValues.empty());
    }

    @ObjectiveCName("addProviderForClass:provider:singleton:qualifierValues:")
    public <T> void addProvider(Class<T> clazz, ItchProvider<? extends T> provider, boolean singleton, ItchQualifierValues qualifierValues) {
        // Goes through registerProvider so public additions get the same scope assignment and
        // singleton wrapping.
        registerProvider(clazz, provider, singleton, qualifierValues);
    }

    @ObjectiveCName("propertyResolver")
    public ItchPropertyResolver getPropertyResolver() {
        ItchProvider<ItchPropertyResolver> propertyResolverItchProvider = getProvider(ItchPropertyResolver.class);
        // Without a registered resolver, a new resolver over an empty map is built on each call.
        return propertyResolverItchProvider != null ? propertyResolverItchProvider.get() : new ItchSimplePropertyResolver(Collections.<String, Object>emptyMap());
    }

    @ObjectiveCName("resolveText:")
    public String resolve(String text) {
        return getPropertyResolver().resolve(text);
    }

    @ObjectiveCName("resolveText:extraProperties:")
    public String resolve(String text, Map<String, Object> extraProperties) {
        return getPropertyResolver().resolve(text, extraProperties);
    }

    protected <T> void registerInjector(Class<T> injectableClass, ItchInjector<T> injector) {
        // A second registration for the same class replaces the earlier injector.
        injectors.put(injectableClass, injector);
    }

    @ObjectiveCName("getInjectorForClass:")
    public <T> ItchInjector<T> getInjector(Class<T> injectableClass) {
        // Exact-class lookup only; neither superclasses nor delegate scopes are searched.
        return injectors.get(injectableClass);
    }

    @ObjectiveCName("injectObject:")
    public <T> void inject(T injectable) {
        // Uses the runtime class, so an instance whose exact class has no injector gets null here
        // and inject throws NullPointerException.
        ItchInjector<T> injector = getInjector((Class<T>) injectable.getClass());
        injector.inject(injectable);
    }

    /**
     * Called once from the constructor to register providers, predicates, delegates and injectors.
     */
    abstract protected void initialize();
}
