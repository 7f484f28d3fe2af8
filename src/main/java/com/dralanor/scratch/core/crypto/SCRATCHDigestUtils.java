/*
 * Hashes a string or byte array with the algorithm named by the digest type and returns the digest
 * as lowercase hex.
 */
package com.dralanor.scratch.core.crypto;

import java.security.MessageDigest;

public class SCRATCHDigestUtils {

    private SCRATCHDigestUtils() {
    }

    public static String getDigest(SCRATCHDigestTypes digestTypes, String message) {
        try {
            // Strings are hashed as their UTF-8 bytes.
            return getDigest(digestTypes, message.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String getDigest(SCRATCHDigestTypes digestTypes, byte[] message) {
        try {
            return SCRATCHBinaryUtils.toHex(MessageDigest.getInstance(digestTypes.getAlgorithm()).digest(message));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
