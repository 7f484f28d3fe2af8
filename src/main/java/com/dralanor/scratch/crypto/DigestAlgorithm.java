/*
 * Lists the supported message digest algorithms, each paired with its standard Java algorithm
 * name.
 */
package com.dralanor.scratch.crypto;

public enum DigestAlgorithm {
  MD5("MD5"),
  SHA1("SHA-1"),
  SHA256("SHA-256");

  private final String algorithmName;

  private DigestAlgorithm(String algorithmName) {
    this.algorithmName = algorithmName;
  }

  String getAlgorithmName() {
    return algorithmName;
  }
}
