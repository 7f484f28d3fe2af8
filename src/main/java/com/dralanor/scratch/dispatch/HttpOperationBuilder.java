/*
 * Fluent holder for the collaborators of an HTTP operation. Each setter stores one value and
 * returns the same builder, so calls chain in any order and later calls overwrite earlier ones.
 * validate checks only the request factory and the operation queue; the task executor, interceptor
 * and response queue may stay null, and name starts empty.
 */
package com.dralanor.scratch.dispatch;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.HttpClient;
import com.dralanor.scratch.core.http.RequestInterceptor;

public class HttpOperationBuilder {
    protected MainThreadExecutor operationQueue;
    protected ScheduledTaskExecutor taskExecutor;
    protected HttpClient requestFactory;
    protected RequestInterceptor requestInterceptor;
    protected OperationQueue responseQueue;
    protected String name = "";

    public HttpOperationBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public HttpOperationBuilder setTaskExecutor(ScheduledTaskExecutor taskExecutor) {
        this.taskExecutor = taskExecutor;
        return this;
    }

    public HttpOperationBuilder setRequestInterceptor(RequestInterceptor requestInterceptor) {
        this.requestInterceptor = requestInterceptor;
        return this;
    }

    public HttpOperationBuilder setRequestFactory(HttpClient requestFactory) {
        this.requestFactory = requestFactory;
        return this;
    }

    public HttpOperationBuilder setResponseQueue(OperationQueue responseQueue) {
        this.responseQueue = responseQueue;
        return this;
    }

    public HttpOperationBuilder setOperationQueue(MainThreadExecutor operationQueue) {
        this.operationQueue = operationQueue;
        return this;
    }

    /**
     * Protected, so reachable only from this package or from subclasses; the checks run in order,
     * request factory first.
     */
    protected void validate() {
        Validate.notNull(requestFactory, "The http request factory cannot be null");
        Validate.notNull(operationQueue, "The operation queue cannot be null");
    }
}
