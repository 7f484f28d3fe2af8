package com.misalia.host.party.code;

/**
 * Code provider for local parties, where the code is fixed rather than random.
 */
public class LocalPartyCodeProvider implements PartyCodeGenerator {
    @Override
    public String generatePartyCode() {
        // The local party always uses 0 as its party code
        return "0";
    }
}
