/*
 * Wraps an HTTP operation with fixed settings for name, queues, client, interceptor, request and
 * mapper. It turns every response passed to handleResponse into a failure that carries the status,
 * message and content type.
 */
package com.dralanor.scratch.core.aws.request;

import com.dralanor.scratch.dispatch.HttpRequestOperation;
import com.dralanor.scratch.dispatch.MainThreadExecutor;
import com.dralanor.scratch.dispatch.OperationQueue;
import com.dralanor.scratch.dispatch.ScheduledTaskExecutor;
import com.dralanor.scratch.http.HttpClient;
import com.dralanor.scratch.http.HttpRequest2;
import com.dralanor.scratch.http.AbstractHttpOperation;
import com.dralanor.scratch.http.HttpResponseData;
import com.dralanor.scratch.http.HttpResponseMapper;
import com.dralanor.scratch.core.http.RequestInterceptor;

public class ObjectRequest<T> extends HttpRequestOperation<T> {

  public ObjectRequest(String name, OperationQueue queue, MainThreadExecutor operationQueue, ScheduledTaskExecutor taskExecutor, HttpClient httpClient, RequestInterceptor requestInterceptor, HttpRequest2 request, HttpResponseMapper<T> mapper) {
    // Every ObjectRequest gets the same fixed parent arguments, so callers cannot change the null,
    // 30, cache policy or true values for a single request.
    super(name, queue, operationQueue, taskExecutor, httpClient, requestInterceptor, request, mapper, null, 30, AbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY, true);
  }

  @Override
  protected void handleResponse(HttpResponseData result) {
    // Any result that reaches here fails the operation with a RequestException built from its
    // status code, message and content type.
    failWith(new RequestException(result.getStatusCode(), result.getMessage(), result.getContentType()));
  }
}
