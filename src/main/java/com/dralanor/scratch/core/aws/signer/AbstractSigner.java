/*
 * Shared base for signers that holds the configuration and MacSigner passed in at construction for
 * subclasses to use.
 */
package com.dralanor.scratch.core.aws.signer;

import com.dralanor.scratch.aws.AwsS3Config;
import com.dralanor.scratch.crypto.MacSigner;

public abstract class AbstractSigner {
  protected MacSigner hasher;
  protected AwsS3Config config;

  public AbstractSigner(AwsS3Config awsConfig, MacSigner hasher) {
    this.config = awsConfig;
    this.hasher = hasher;
  }
}
