/*
 * Lookup contract for registering parties and finding one by its code.
 */
package com.misalia.host.party;

public interface PartyFinder {
    void addParty(Party party);
    Party findPartyByCode(String code);
}
