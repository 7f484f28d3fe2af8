/*
 * Produces a party code as a random decimal string from "1" to "5".
 */
package com.misalia.host.party.code;

import java.util.Random;

public class RemotePartyCodeProvider implements PartyCodeGenerator {
    public static final int MAX_GENERATION_RETRIES = 50;

    private static final int MIN_RANGE = 1;
    private static final int MAX_RANGE = 5;

    private int generationTries = 0;

    @Override
    public String generatePartyCode() {
        String randomCode = null;

        // randomCode is set on the first pass, so the loop ends after one pass; generationTries
        // counts every call over this object's life and is never reset.
        while (randomCode == null) {
            int number = generateRandomNumber(MIN_RANGE, MAX_RANGE);
            randomCode = String.format("%d", number);
            generationTries ++;

            if (generationTries >= MAX_GENERATION_RETRIES) {
                break;
            }
        }
        return randomCode;
    }

    private int generateRandomNumber(int min, int max) {
        Random rand = new Random();
        // nextInt(5) gives 0 to 4, so adding min yields 1 to 5 inclusive.
        return rand.nextInt((max - min) + 1) + min;
    }
}
