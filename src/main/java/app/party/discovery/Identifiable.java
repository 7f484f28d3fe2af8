/*
 * Declares one method that returns a string identifier for the implementer.
 */
package app.party.discovery;

public interface Identifiable {

    String getIdentifier();
}
