package app.party.api;

/**
 * Declares no methods; ProxyBinding is the implementation shown here.
 */
public interface ProxyContract {

    // sb:begin ProxyContract methods

    // sb:end ProxyContract methods
}
