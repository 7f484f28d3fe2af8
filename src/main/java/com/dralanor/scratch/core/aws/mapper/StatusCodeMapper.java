/*
 * Maps an HTTP response to true only when its status code is exactly 200, and to false for any
 * other code.
 */
package com.dralanor.scratch.core.aws.mapper;

import com.dralanor.scratch.http.HttpResponse2;
import com.dralanor.scratch.http.HttpResponseMapper;

public class StatusCodeMapper implements HttpResponseMapper<Boolean> {
  @Override
  public Boolean mapObject(HttpResponse2 response) {
    return (response.getStatusCode() == 200);
  }
}
