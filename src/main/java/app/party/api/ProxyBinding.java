package app.party.api;

import app.di.Container;

/**
 * The constructor ignores both of its arguments and keeps no state.
 */
public final class ProxyBinding implements ProxyContract {
    public ProxyBinding(Container container, String baseUrl) {
        // sb:begin ProxyBinding body

        // sb:end ProxyBinding body
    }

    // sb:begin ProxyBinding methods

    // sb:end ProxyBinding methods
}
