/*
 * Injector for AmpPlayerClient bound to an ItchScope; its inject method assigns nothing, leaving
 * all state to the constructor.
 */
package com.misalia.core;

import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;

public final class AmpPlayerClient_ItchInjector extends ItchInjector<AmpPlayerClient> {
    public AmpPlayerClient_ItchInjector(final ItchScope scope) {
        super(scope);
    }

    @Override
    public void inject(final AmpPlayerClient injectedInstance) {
    }
}
