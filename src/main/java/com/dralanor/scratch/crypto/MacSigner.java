/*
 * Contract for computing a keyed MAC over text or bytes from a string secret and an HMAC
 * algorithm.
 */
package com.dralanor.scratch.crypto;

public interface MacSigner {
  byte[] signText(String text, String secret, HmacAlgorithm hmacAlgorithm);

  byte[] signBytes(byte[] data, String secret, HmacAlgorithm hmacAlgorithm);
}
