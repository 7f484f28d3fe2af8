/*
 * Builds signed S3 GET, PUT and DELETE operations. Each create method first validates the
 * inherited configuration, then wraps the path in an anonymous request-parameter subclass. That
 * subclass's getHeaders fills the request headers, stamps one date and signs them. The method then
 * hands the parameter, the inherited queues and factories, and a response mapper to a new S3
 * operation. The Base64 helper and date formatter given to the constructor are passed to every
 * request parameter.
 */
package com.misalia.host.s3;

import com.dralanor.scratch.core.SCRATCHBase64Utils;
import com.dralanor.scratch.core.crypto.SCRATCHHmacUtils;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.io.SCRATCHStreamWrapper;
import com.dralanor.scratch.core.s3.http.SCRATCHS3HttpOperationFactory;
import com.dralanor.scratch.core.s3.http.SCRATCHS3HttpRequestParameterV2;
import com.dralanor.scratch.core.s3.mapper.SCRATCHS3BinaryResponseMapper;
import com.dralanor.scratch.core.s3.mapper.SCRATCHS3ResponseMapper;
import com.dralanor.scratch.core.s3.operation.SCRATCHS3HttpOperation;

import java.util.Map;

public class AMPSCRATCHS3HttpOperationFactoryV2 extends SCRATCHS3HttpOperationFactory {
    private final SCRATCHBase64Utils base64Utils;
    /**
     * Shared by every request parameter built here; it formats the Date value that is also signed.
     */
    private final ISODateFormatter dateFormatter;

    public AMPSCRATCHS3HttpOperationFactoryV2(SCRATCHHmacUtils hmacUtils, SCRATCHBase64Utils base64Utils, ISODateFormatter dateFormatter) {
        super(hmacUtils);

        this.base64Utils = base64Utils;
        this.dateFormatter = dateFormatter;
    }

    @Override
    public SCRATCHS3HttpOperation<SCRATCHStreamWrapper> createGetOperation(final String path) {
        // Runs before the request parameter or the operation reads the inherited environment, URL
        // or queues.
        validateMandatoryParameters();

        SCRATCHS3HttpRequestParameterV2 requestParameter = new AMPSCRATCHS3HttpRequestParameterV2(environment, path, this.hmacUtil, this.base64Utils, this.dateFormatter) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = super.getHeaders();

                // The date is read once and used for both the Date header and the signature, so
                // the two always carry the same value even if the clock moves between calls.
                String currentDateFormatted = getCurrentDateFormatted();

                headers.put("Content-Length", "0");
                headers.put("Date", currentDateFormatted);
                // Authorization is put last so the signer receives the headers map with every
                // other header already set.
                headers.put("Authorization", awsSigner.getAuthorizationHeader("GET", "", getRequestPath(), currentDateFormatted, headers));
                return headers;
            }
        };

        // The binary mapper yields the response body as a stream wrapper, unlike the Boolean
        // results of PUT and DELETE.
        return new SCRATCHS3HttpOperation<>(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, httpHeaderProvider, requestParameter, new SCRATCHS3BinaryResponseMapper());
    }

    @Override
    public SCRATCHS3HttpOperation<Boolean> createPutOperation(final String path, final String contentType, final SCRATCHStreamWrapper content) {
        validateMandatoryParameters();

        SCRATCHS3HttpRequestParameterV2 requestParameter = new AMPSCRATCHS3HttpRequestParameterV2(environment, path, hmacUtil, base64Utils, dateFormatter) {
            @Override
            public SCRATCHHttpMethod getHttpMethod() {
                return SCRATCHHttpMethod.PUT;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = super.getHeaders();

                String currentDateFormatted = getCurrentDateFormatted();

                // The length comes from the content itself, e.g. a 2048-byte stream gives '2048'.
                headers.put("Content-Length", String.format("%1$d", content.contentLength()));
                headers.put("Content-Type", contentType);
                // The ACL header is set before signing so it is in the map the signer receives.
                headers.put("X-Amz-Acl", environment.getAwsAcl());
                headers.put("Date", currentDateFormatted);
                // The signed content type is the same value placed in the Content-Type header.
                headers.put("Authorization", awsSigner.getAuthorizationHeader("PUT", contentType, getRequestPath(), currentDateFormatted, headers));
                return headers;
            }

            @Override
            public SCRATCHHttpRequestBody getRequestBody() {
                return new SCRATCHHttpRequestBody.Builder()
                        .setRequestBody(content)
                        .setDeduceBodyLength(true)
                        .build();
            }
        };

        // PUT and DELETE map the response to a Boolean rather than returning a body.
        return new SCRATCHS3HttpOperation<>(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, httpHeaderProvider, requestParameter, new SCRATCHS3ResponseMapper());
    }

    @Override
    public SCRATCHS3HttpOperation<Boolean> createDeleteOperation(final String path) {
        validateMandatoryParameters();

        SCRATCHS3HttpRequestParameterV2 requestParameter = new AMPSCRATCHS3HttpRequestParameterV2(environment, path, hmacUtil, base64Utils, dateFormatter) {
            @Override
            public SCRATCHHttpMethod getHttpMethod() {
                return SCRATCHHttpMethod.DELETE;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = super.getHeaders();

                String currentDateFormatted = getCurrentDateFormatted();

                headers.put("Content-Length", "0");
                // DELETE sends an empty Content-Type and signs the same empty value, keeping the
                // header and the signature consistent.
                headers.put("Content-Type", "");
                headers.put("Date", currentDateFormatted);
                headers.put("Authorization", awsSigner.getAuthorizationHeader("DELETE", "", getRequestPath(), currentDateFormatted, headers));
                return headers;
            }
        };

        return new SCRATCHS3HttpOperation<>(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, httpHeaderProvider, requestParameter, new SCRATCHS3ResponseMapper());
    }
}
