package com.dralanor.itch.core.provider;

import com.dralanor.itch.core.ItchProvider;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.ItchScopeAwareProvider;

/**
 * Base of the generated providers that build a new instance on each get(), resolving the
 * constructor's arguments from the scope they are registered in.
 */
public abstract class ItchNewInstanceProvider<T> implements ItchProvider<T>, ItchScopeAwareProvider {
    protected ItchScope scope;

    @Override
    public void setScope(ItchScope scope) {
        this.scope = scope;
    }
}
