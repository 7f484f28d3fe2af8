package com.dralanor.scratch.crypto;

import com.dralanor.scratch.core.Charsets;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests as lowercase hex text.
 */
public final class Hasher {

    private Hasher() {
    }

    public static String hash(DigestAlgorithm algorithm, byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm.getAlgorithmName()).digest(data);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5, SHA-1 and SHA-256 are required of every Java platform.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The digest of the UTF-8 bytes of text.
     */
    public static String digest(DigestAlgorithm algorithm, String text) {
        return hash(algorithm, text.getBytes(Charsets.UTF8));
    }
}
