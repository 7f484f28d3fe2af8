/*
 * Request interceptor that adds nothing: it answers each process call at once with an empty map
 * and declines every response by returning false.
 */
package com.dralanor.scratch.core.aws.service;

import com.dralanor.scratch.core.http.RequestInterceptor;

import java.util.Collections;
import java.util.Map;

public class EmptyCallbackHandler implements RequestInterceptor {
  @Override
  public void process(String url, Map<String, Object> parameters, ResponseCallback callback) {
    callback.onResponse(Collections.<String, String>emptyMap());
  }

  @Override
  public boolean handle(String url, int statusCode, String body, Map<String, String> requestHeaders) {
    return false;
  }
}
