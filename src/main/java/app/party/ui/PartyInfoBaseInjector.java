/*
 * Container callback that sets a PartyInfoBase's package-visible service field to the container's
 * PartyApi instance, looked up with an empty annotation set.
 */
package app.party.ui;

import app.di.Callback;
import app.di.Container;
import app.di.filter.Annotations;
import app.party.api.PartyApi;

public final class PartyInfoBaseInjector extends Callback<PartyInfoBase> {

    public PartyInfoBaseInjector(Container container) {
        super(container);
    }

    @Override
    public void accept(PartyInfoBase target) {
        target.service = container.getInstanceWithScope(PartyApi.class, Annotations.empty());
    }
}
