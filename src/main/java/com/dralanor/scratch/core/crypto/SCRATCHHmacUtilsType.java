package com.dralanor.scratch.core.crypto;

/**
 * Supported HMAC algorithms.
 */
public enum SCRATCHHmacUtilsType {
    /**
     * The strings are standard JCA names, as accepted by javax.crypto.Mac.getInstance.
     */
    SHA1("HmacSHA1"),
    SHA256("HmacSHA256");

    private final String algorithm;

    SCRATCHHmacUtilsType(final String algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * @return The MAC algorithm name
     */
    public String getAlgorithm() {
        return this.algorithm;
    }
}
