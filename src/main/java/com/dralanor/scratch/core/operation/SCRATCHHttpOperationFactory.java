/*
 * Holds the settings that subclasses read directly when they build HTTP operations: a base url,
 * queues for network work, operation work and result delivery, a request factory, a header
 * provider and an error mapping strategy. The setters store values without any checks. A subclass
 * is expected to call validateMandatoryParameters before building, so that a null among the six
 * required fields is reported there rather than later inside an operation.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;

/**
 * Base of the factories that build SCRATCHHttpOperations against one base url. Everything set here
 * must be set before an operation is made; the error mapping strategy is optional.
 */
public abstract class SCRATCHHttpOperationFactory {
    /**
     * The fields are protected so subclasses can use them without getters; a null set here is only
     * caught by validateMandatoryParameters.
     */
    protected String baseUrl;
    protected SCRATCHNetworkQueue networkQueue;
    protected SCRATCHOperationQueue operationQueue;
    protected SCRATCHDispatchQueue dispatchQueue;
    protected SCRATCHHttpRequestFactory httpRequestFactory;
    protected SCRATCHHttpHeaderProvider httpHeaderProvider;
    /**
     * Stays null unless set, and validateMandatoryParameters does not check it.
     */
    protected SCRATCHHttpErrorMappingStrategy httpErrorMappingStrategy;

    /**
     * Runs one notNull check for each required field, in field order, and each message names the
     * missing setting.
     */
    protected void validateMandatoryParameters() {
        Validate.notNull(baseUrl, "The base url cannot be null");
        Validate.notNull(networkQueue, "The network queue cannot be null");
        Validate.notNull(operationQueue, "The operation queue cannot be null");
        Validate.notNull(dispatchQueue, "The dispatch queue cannot be null");
        Validate.notNull(httpRequestFactory, "The http request factory cannot be null");
        Validate.notNull(httpHeaderProvider, "The http header provider cannot be null");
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

    public void setHttpErrorMappingStrategy(SCRATCHHttpErrorMappingStrategy httpErrorMappingStrategy) {
        this.httpErrorMappingStrategy = httpErrorMappingStrategy;
    }
}
