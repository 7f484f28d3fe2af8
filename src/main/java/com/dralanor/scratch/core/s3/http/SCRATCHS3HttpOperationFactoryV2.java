/*
 * Builds S3 GET, PUT and DELETE operations signed with the V2 scheme. Each create method runs the
 * inherited parameter check, then defines an anonymous SCRATCHS3HttpRequestParameterV2 that
 * overrides the HTTP method, headers and body as needed. That parameter is wrapped in a
 * SCRATCHS3HttpOperation together with the inherited base URL, queues, request factory and header
 * provider, plus a response mapper. The Authorization header is computed inside getHeaders from
 * the header map built so far and from the parameter's fixed creation date.
 */
package com.dralanor.scratch.core.s3.http;

import com.dralanor.scratch.core.SCRATCHBase64Utils;
import com.dralanor.scratch.core.crypto.SCRATCHHmacUtils;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody.Builder;
import com.dralanor.scratch.core.io.SCRATCHStreamWrapper;
import com.dralanor.scratch.core.s3.mapper.SCRATCHS3BinaryResponseMapper;
import com.dralanor.scratch.core.s3.mapper.SCRATCHS3ResponseMapper;
import com.dralanor.scratch.core.s3.operation.SCRATCHS3HttpOperation;

import java.util.Map;

public class SCRATCHS3HttpOperationFactoryV2 extends SCRATCHS3HttpOperationFactory {
    /**
     * Passed to each V2 request parameter, whose constructor hands it to its signer.
     */
    private final SCRATCHBase64Utils base64Utils;

    public SCRATCHS3HttpOperationFactoryV2(SCRATCHHmacUtils hmacUtil, SCRATCHBase64Utils base64Utils) {
        super(hmacUtil);
        this.base64Utils = base64Utils;
    }

    @Override
    public SCRATCHS3HttpOperation<SCRATCHStreamWrapper> createGetOperation(String filename) {
        // Runs the inherited check before the request parameter is built.
        validateMandatoryParameters();

        SCRATCHS3HttpRequestParameter requestHttpRequestParameter = new SCRATCHS3HttpRequestParameterV2(environment, filename, hmacUtil, base64Utils) {
            @Override
            public Map<String, String> getHeaders() {
                // The base map already holds Date and Host; Authorization is added last and signs
                // with an empty content type and the same formatted date as the Date header.
                Map<String, String> headers = super.getHeaders();
                headers.put("Content-Length", "0");
                headers.put("Authorization", awsSigner.getAuthorizationHeader("GET", "", getRequestPath(), getCurrentDateFormatted(), headers));
                return headers;
            }
        };

        // The binary mapper types the operation's result as a SCRATCHStreamWrapper.
        return new SCRATCHS3HttpOperation<>(baseUrl, networkQueue, operationQueue, dispatchQueue,
                httpRequestFactory, httpHeaderProvider, requestHttpRequestParameter,
                new SCRATCHS3BinaryResponseMapper());
    }

    @Override
    public SCRATCHS3HttpOperation<Boolean> createPutOperation(final String filename,
                                                              final String contentType,
                                                              final SCRATCHStreamWrapper wrapper) {
        validateMandatoryParameters();

        SCRATCHS3HttpRequestParameter requestParameter = new SCRATCHS3HttpRequestParameterV2(environment, filename, hmacUtil, base64Utils) {
            @Override
            public SCRATCHHttpMethod getHttpMethod() {
                return SCRATCHHttpMethod.PUT;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = super.getHeaders();
                // The %1$d pattern writes the length as a plain decimal, so a length of 1024
                // becomes "1024".
                headers.put("Content-Length", String.format("%1$d", wrapper.contentLength()));
                headers.put("Content-Type", contentType);
                // ACL comes from the environment, public-read unless setAwsAcl changed it.
                headers.put("X-Amz-Acl", environment.getAwsAcl());
                // The content type passed to the signer is the same value placed in Content-Type
                // above, so the signed and sent values agree.
                headers.put("Authorization", awsSigner.getAuthorizationHeader("PUT", contentType, getRequestPath(), getCurrentDateFormatted(), headers));
                return headers;
            }

            @Override
            public SCRATCHHttpRequestBody getRequestBody() {
                // The wrapper becomes the body, and setDeduceBodyLength(true) asks the builder to
                // derive the body length.
                return new SCRATCHHttpRequestBody.Builder()
                        .setRequestBody(wrapper)
                        .setDeduceBodyLength(true)
                        .build();
            }
        };

        // PUT and DELETE use SCRATCHS3ResponseMapper, so their result is a Boolean.
        return new SCRATCHS3HttpOperation<>(baseUrl, networkQueue, operationQueue, dispatchQueue,
                                               httpRequestFactory, httpHeaderProvider, requestParameter, new SCRATCHS3ResponseMapper());
    }

    @Override
    public SCRATCHS3HttpOperation<Boolean> createDeleteOperation(String filename) {
        validateMandatoryParameters();

        SCRATCHS3HttpRequestParameter requestHttpRequestParameter = new SCRATCHS3HttpRequestParameterV2(environment, filename, hmacUtil, base64Utils) {
            @Override
            public SCRATCHHttpMethod getHttpMethod() {
                return SCRATCHHttpMethod.DELETE;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = super.getHeaders();
                // DELETE sends a zero length and no body.
                headers.put("Content-Length", "0");
                headers.put("Content-Type", ""); // Empty content type, the same one that is signed below.
                headers.put("Authorization", awsSigner.getAuthorizationHeader("DELETE", "", getRequestPath(), getCurrentDateFormatted(), headers));
                return headers;
            }
        };

        return new SCRATCHS3HttpOperation<>(baseUrl, networkQueue, operationQueue, dispatchQueue,
                httpRequestFactory, httpHeaderProvider, requestHttpRequestParameter, new SCRATCHS3ResponseMapper());
    }
}
