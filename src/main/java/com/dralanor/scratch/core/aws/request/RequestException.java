/*
 * Service error built from an HTTP status code and message, which are passed on to
 * DefaultServiceError.
 */
package com.dralanor.scratch.core.aws.request;

import com.dralanor.scratch.dispatch.DefaultServiceError;

public class RequestException extends DefaultServiceError {

  public RequestException(int statusCode, String message, String contentType) {
    super(statusCode, message);
  }
}
