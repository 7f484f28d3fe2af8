/*
 * Builds S3 GET, PUT and DELETE operations signed with the V4 scheme, following the same shape as
 * the V2 factory. Each create method checks the inherited parameters, defines an anonymous
 * SCRATCHS3HttpRequestParameterV4 with its method, header and body overrides, and wraps it in a
 * SCRATCHS3HttpOperation with the inherited queues, request factory and header provider. Each
 * Authorization header is computed last in getHeaders and receives the method, request path, full
 * timestamp, date stamp, an optional payload hash and the header map.
 */
package com.dralanor.scratch.core.s3.http;

import com.dralanor.scratch.core.crypto.SCRATCHDigestTypes;
import com.dralanor.scratch.core.crypto.SCRATCHHmacUtils;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody.Builder;
import com.dralanor.scratch.core.io.SCRATCHStreamWrapper;
import com.dralanor.scratch.core.s3.mapper.SCRATCHS3BinaryResponseMapper;
import com.dralanor.scratch.core.s3.mapper.SCRATCHS3ResponseMapper;
import com.dralanor.scratch.core.s3.operation.SCRATCHS3HttpOperation;

import java.util.Map;

public class SCRATCHS3HttpOperationFactoryV4 extends SCRATCHS3HttpOperationFactory {

    /**
     * Unlike the V2 factory, no Base64 helper is taken; only the HMAC helper reaches the V4
     * request parameters.
     */
    public SCRATCHS3HttpOperationFactoryV4(SCRATCHHmacUtils hmacUtil) {
        super(hmacUtil);
    }

    @Override
    public SCRATCHS3HttpOperation<SCRATCHStreamWrapper> createGetOperation(String filename) {
        // Runs the inherited check before the request parameter is built.
        validateMandatoryParameters();

        SCRATCHS3HttpRequestParameter requestHttpRequestParameter = new SCRATCHS3HttpRequestParameterV4(environment, filename, hmacUtil) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = super.getHeaders();
                // GET passes null as the payload hash and adds no Content-Length or Content-Type
                // header.
                headers.put("Authorization", awsSigner.getAuthorizationHeader("GET", getRequestPath(), getCurrentDateTimeFormatted(), getDateStampFormatted(), null, headers));
                return headers;
            }
        };

        // The binary mapper types the result as a SCRATCHStreamWrapper.
        return new SCRATCHS3HttpOperation<>(baseUrl, networkQueue, operationQueue, dispatchQueue,
                httpRequestFactory, httpHeaderProvider, requestHttpRequestParameter,
                new SCRATCHS3BinaryResponseMapper());
    }

    @Override
    public SCRATCHS3HttpOperation<Boolean> createPutOperation(final String filename,
                                                              final String contentType,
                                                              final SCRATCHStreamWrapper wrapper) {
        validateMandatoryParameters();

        SCRATCHS3HttpRequestParameter requestParameter = new SCRATCHS3HttpRequestParameterV4(environment, filename, hmacUtil) {
            @Override
            public SCRATCHHttpMethod getHttpMethod() {
                return SCRATCHHttpMethod.PUT;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = super.getHeaders();
                // The SHA-256 digest is taken once and reused for both the X-Amz-Content-Sha256
                // header and the signature, so the two always carry the same value.
                String digest = wrapper.getDigest(SCRATCHDigestTypes.SHA256);
                // The %1$d pattern writes the length as a plain decimal, so 1024 becomes "1024".
                headers.put("Content-Length", String.format("%1$d", wrapper.contentLength()));
                headers.put("Content-Type", contentType);
                headers.put("X-Amz-Acl", environment.getAwsAcl());
                headers.put("X-Amz-Content-Sha256", digest);
                // Signed after every other header is in the map, so the signer sees Content-Type,
                // X-Amz-Acl and the content hash.
                headers.put("Authorization", awsSigner.getAuthorizationHeader("PUT", getRequestPath(), getCurrentDateTimeFormatted(), getDateStampFormatted(), digest, headers));
                return headers;
            }

            @Override
            public SCRATCHHttpRequestBody getRequestBody() {
                // The wrapper becomes the body, and setDeduceBodyLength(true) asks the builder to
                // derive its length.
                return new SCRATCHHttpRequestBody.Builder()
                        .setRequestBody(wrapper)
                        .setDeduceBodyLength(true)
                        .build();
            }
        };

        return new SCRATCHS3HttpOperation<>(baseUrl, networkQueue, operationQueue, dispatchQueue,
                                               httpRequestFactory, httpHeaderProvider, requestParameter, new SCRATCHS3ResponseMapper());
    }

    @Override
    public SCRATCHS3HttpOperation<Boolean> createDeleteOperation(String filename) {
        validateMandatoryParameters();

        SCRATCHS3HttpRequestParameter requestHttpRequestParameter = new SCRATCHS3HttpRequestParameterV4(environment, filename, hmacUtil) {
            @Override
            public SCRATCHHttpMethod getHttpMethod() {
                return SCRATCHHttpMethod.DELETE;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = super.getHeaders();
                // DELETE, like GET, passes null as the payload hash and adds no length or type
                // headers.
                headers.put("Authorization", awsSigner.getAuthorizationHeader("DELETE", getRequestPath(), getCurrentDateTimeFormatted(), getDateStampFormatted(), null, headers));
                return headers;
            }
        };

        // SCRATCHS3ResponseMapper makes the DELETE result a Boolean.
        return new SCRATCHS3HttpOperation<>(baseUrl, networkQueue, operationQueue, dispatchQueue,
                                               httpRequestFactory, httpHeaderProvider, requestHttpRequestParameter, new SCRATCHS3ResponseMapper());
    }
}
