/*
 * Contract for converting an HTTP response into the list of service errors it represents.
 */
package com.dralanor.scratch.c.s.errors;

import com.dralanor.scratch.dispatch.ServiceError;
import com.dralanor.scratch.http.HttpResponseData;

import java.util.List;

public interface ErrorMapper {
    List<ServiceError> map(HttpResponseData response);
}
