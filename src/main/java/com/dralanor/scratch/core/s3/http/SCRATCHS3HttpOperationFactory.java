/*
 * Declares the get, put and delete file operations that subclasses build from the settings held
 * here: the HMAC helper given at construction, the S3 environment, the base url, the network,
 * operation and dispatch queues, and the request factory and header provider. A get returns the
 * file content as a SCRATCHStreamWrapper, while put and delete return a Boolean. The setters store
 * values without checks. validateMandatoryParameters checks the HMAC helper, the environment, the
 * base url, the three queues and the request factory, so a subclass calls it before building an
 * operation.
 */
package com.dralanor.scratch.core.s3.http;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.crypto.SCRATCHHmacUtils;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.io.SCRATCHStreamWrapper;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.s3.SCRATCHS3Environment;
import com.dralanor.scratch.core.s3.operation.SCRATCHS3HttpOperation;

/**
 * Makes the signed S3 operations on files of the environment's bucket. Everything set here must be
 * set before an operation is made.
 */
public abstract class SCRATCHS3HttpOperationFactory {
    /**
     * Final and set only by the constructor, unlike the other settings, which stay null until
     * their setters run.
     */
    protected final SCRATCHHmacUtils hmacUtil;
    protected SCRATCHS3Environment environment;
    protected String baseUrl;
    protected SCRATCHNetworkQueue networkQueue;
    protected SCRATCHOperationQueue operationQueue;
    protected SCRATCHDispatchQueue dispatchQueue;
    protected SCRATCHHttpRequestFactory httpRequestFactory;
    protected SCRATCHHttpHeaderProvider httpHeaderProvider;

    public SCRATCHS3HttpOperationFactory(SCRATCHHmacUtils hmacUtil) {
        this.hmacUtil = hmacUtil;
    }

    /**
     * The result type is a SCRATCHStreamWrapper, so the downloaded content can be read more than
     * once.
     */
    public abstract SCRATCHS3HttpOperation<SCRATCHStreamWrapper> createGetOperation(String filename);

    /**
     * The wrapped content is uploaded under filename with the given content type.
     */
    public abstract SCRATCHS3HttpOperation<Boolean> createPutOperation(String filename, String contentType, SCRATCHStreamWrapper content);

    public abstract SCRATCHS3HttpOperation<Boolean> createDeleteOperation(String filename);

    /**
     * Runs one notNull check for each listed setting, and each message names the setting that is
     * missing.
     */
    protected void validateMandatoryParameters() {
        Validate.notNull(hmacUtil, "The hmac utils cannot be null");
        Validate.notNull(environment, "The S3 environment cannot be null");
        Validate.notNull(baseUrl, "The base url cannot be null");
        Validate.notNull(networkQueue, "The network queue cannot be null");
        Validate.notNull(operationQueue, "The operation queue cannot be null");
        Validate.notNull(dispatchQueue, "The dispatch queue cannot be null");
        Validate.notNull(httpRequestFactory, "The http request factory cannot be null");
    }

    /**
     * The only getter, so code outside the hierarchy can see which environment the operations are
     * built for.
     */
    public SCRATCHS3Environment getEnvironment() {
        return environment;
    }

    public void setEnvironment(SCRATCHS3Environment environment) {
        this.environment = environment;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setNetworkQueue(SCRATCHNetworkQueue networkQueue) {
        this.networkQueue = networkQueue;
    }

    public void setOperationQueue(SCRATCHOperationQueue operationQueue) {
        this.operationQueue = operationQueue;
    }

    public void setDispatchQueue(SCRATCHDispatchQueue dispatchQueue) {
        this.dispatchQueue = dispatchQueue;
    }

    public void setHttpRequestFactory(SCRATCHHttpRequestFactory httpRequestFactory) {
        this.httpRequestFactory = httpRequestFactory;
    }

    public void setHttpHeaderProvider(SCRATCHHttpHeaderProvider httpHeaderProvider) {
        this.httpHeaderProvider = httpHeaderProvider;
    }
}
