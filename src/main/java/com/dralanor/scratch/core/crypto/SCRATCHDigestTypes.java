/*
 * Pairs each digest constant with its standard algorithm name, read through the package-private
 * getter.
 */
package com.dralanor.scratch.core.crypto;

public enum SCRATCHDigestTypes {
    MD5("MD5"),
    SHA1("SHA-1"),
    SHA256("SHA-256");

    private final String algorithm;

    SCRATCHDigestTypes(String algorithm) {
        this.algorithm = algorithm;
    }

    String getAlgorithm() {
        return algorithm;
    }
}
