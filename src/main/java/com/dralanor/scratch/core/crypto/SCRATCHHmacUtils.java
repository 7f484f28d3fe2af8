/*
 * Contract for computing a raw HMAC signature of a message with a secret key.
 */
package com.dralanor.scratch.core.crypto;

public interface SCRATCHHmacUtils {
    byte[] sign(String message, String secret, SCRATCHHmacUtilsType hmacUtilsType);
}
