/*
 * Base request that puts the configured bucket in front of its path and adds a Host header taken
 * from the config.
 */
package com.dralanor.scratch.core.aws.service;

import com.dralanor.scratch.aws.AwsS3Config;
import com.dralanor.scratch.http.AbstractHttpRequest;

import java.util.Date;
import java.util.Map;

public abstract class HostedRequest extends AbstractHttpRequest {
  protected final Date createdAt;
  protected final String path;
  protected AwsS3Config config;

  public HostedRequest(AwsS3Config awsConfig, String path) {
    config = awsConfig;
    // The creation time is recorded once, when the request is constructed, not when it is sent.
    createdAt = new Date();
    this.path = path;
  }

  @Override
  public Map<String, String> headers() {
    Map<String, String> headers = super.headers();

    headers.put("Host", this.config.getHost());

    return headers;
  }

  @Override
  public String getPath() {
    // Example: bucket "photos" and path "a/b.png" give "/photos/a/b.png".
    return "/" + config.getBucket() + "/" + path;
  }
}
