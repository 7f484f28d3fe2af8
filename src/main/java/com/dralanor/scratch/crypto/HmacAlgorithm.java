/*
 * Lists the supported HMAC algorithms, each paired with the standard Java Mac algorithm name that
 * getAlgorithmName returns.
 */
package com.dralanor.scratch.crypto;

public enum HmacAlgorithm {
  SHA1("HmacSHA1"),
  SHA256("HmacSHA256");

  private final String algorithmName;

  private HmacAlgorithm(String algorithmName) {
    this.algorithmName = algorithmName;
  }

  public String getAlgorithmName() {
    return algorithmName;
  }
}
