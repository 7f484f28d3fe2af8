/*
 * Injects a PartyScriptLoader by passing it to the container's PartyInfoBase adapter, so the
 * inherited service field is filled the same way as for PartyInfoBase.
 */
package app.party.ui;

import app.di.Callback;
import app.di.Container;

public final class PartyScriptLoaderInjector extends Callback<PartyScriptLoader> {

    public PartyScriptLoaderInjector(Container container) {
        super(container);
    }

    @Override
    public void accept(PartyScriptLoader target) {
        container.getAdapter(PartyInfoBase.class).accept(target);
    }
}
