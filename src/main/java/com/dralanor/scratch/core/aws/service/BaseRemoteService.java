/*
 * Base for remote services that build ObjectRequest operations to check, fetch and submit results.
 * It holds a MacSigner fixed at construction and an AwsS3Config that is set later through
 * withConfig.
 */
package com.dralanor.scratch.core.aws.service;

import com.dralanor.scratch.aws.AwsS3Config;
import com.dralanor.scratch.core.aws.request.ObjectRequest;
import com.dralanor.scratch.http.body.Body;
import com.dralanor.scratch.crypto.MacSigner;
import com.dralanor.scratch.dispatch.HttpOperationBuilder;

public abstract class BaseRemoteService extends HttpOperationBuilder {

  protected final MacSigner macSigner;
  protected AwsS3Config config;

  public BaseRemoteService(MacSigner macSigner) {
    this.macSigner = macSigner;
  }

  /**
   * Returns this so the call can be chained after the constructor; config stays null until this is
   * called.
   */
  public BaseRemoteService withConfig(AwsS3Config config) {
    this.config = config;
    return this;
  }

  public abstract ObjectRequest<Boolean> isCached(String url);

  public abstract ObjectRequest<Body> fetchResult(String id);

  public abstract ObjectRequest<Boolean> submitResult(String name, String mimeType, Body body);
}
