/*
 * Supplies the code string that identifies a party.
 */
package com.misalia.host.party.code;

public interface PartyCodeGenerator {
     String generatePartyCode();
}
