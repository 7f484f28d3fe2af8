/*
 * Covers two paths of the SCRATCH operation code. The first builds an SCRATCHHttpOperation with a
 * SyncInfoMapper and feeds a canned 200 JSON response straight into
 * convertHttpResponseToOperationResult. Its queues and request factory are proxies that throw on
 * any call, so the conversion must not use them. The second runs an operation on the synchronous
 * queue that fails on its first run and succeeds on its second under a retry strategy. The finish
 * event must carry the retried success.
 */
package com.dralanor.scratch.core.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.config.DefaultScratchConfiguration;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.http.SCRATCHHttpResponse$ResponseSource;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHRetryAfterDelayErrorHandlingStrategy;
import com.misalia.shared.model.SyncInfo;
import com.misalia.shared.model.SyncInfoMapper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SCRATCHHttpOperationTest {

    @Before
    public void configure() {
        // Configured before each test, since the operations read their JSON support from this
        // static configuration.
        ScratchConfiguration.configure(new DefaultScratchConfiguration());
    }

    /** The generated *_ItchImplementation classes hand json.* body mappers to the builder. */
    @Test
    public void bodyMapperOfHttpPackageReadsTheResponseBody() {
        SCRATCHHttpOperation<SyncInfo> operation = SCRATCHHttpOperation.<SyncInfo>builder()
                .baseUrl("http://localhost")
                .networkQueue(unused(SCRATCHNetworkQueue.class))
                .operationQueue(unused(SCRATCHOperationQueue.class))
                .dispatchQueue(unused(SCRATCHDispatchQueue.class))
                .httpRequestFactory(unused(SCRATCHHttpRequestFactory.class))
                .httpHeaderProvider(null)
                .httpRequestParameter(null)
                .httpResponseMapper(new SyncInfoMapper())
                .build();

        // The body yields clientId 9 and state QUEUED; sponsorId 3 is parsed but not checked.
        SCRATCHOperationResult<SyncInfo> result = operation.convertHttpResponseToOperationResult(
                response("{\"sponsorId\":3,\"clientId\":9,\"state\":\"QUEUED\"}"));

        assertEquals(9, result.getSuccessValue().clientId());
        assertEquals(SyncInfo.State.QUEUED, result.getSuccessValue().state());
    }

    /** A run that fails once and is retried hands the retried run's result to its listeners. */
    @Test
    public void retriedRunDeliversItsResult() {
        SCRATCHSynchronousQueue queue = SCRATCHSynchronousQueue.getInstance();
        SCRATCHAbstractOperation<String> operation = new SCRATCHAbstractOperation<String>(queue, queue) {
            // The counter lives on the operation instance, so it keeps counting across the retried
            // runs.
            int runs;

            @Override
            protected void internalRun() {
                // The post-increment makes the first run see 0 and report a 500 error; the second
                // run sees 1 and succeeds with "done".
                if (runs++ == 0) {
                    dispatchOperationResultWithError(new SCRATCHError(500, "busy"));
                } else {
                    dispatchSuccess("done");
                }
            }

            @Override
            protected SCRATCHOperationResult<String> createEmptyOperationResult() {
                return new SCRATCHOperationResultResponse<String>();
            }
        };
        operation.setErrorHandlingStrategy(new SCRATCHRetryAfterDelayErrorHandlingStrategy(1, null));
        AtomicReference<SCRATCHOperationResult<String>> finished = new AtomicReference<>();
        // The listener is delivered on the synchronous queue, so the result must already be set
        // when start returns.
        operation.didFinishEvent().subscribe((token, result) -> finished.set(result), queue);

        operation.start();

        assertNotNull("no result after the retry", finished.get());
        assertEquals("done", finished.get().getSuccessValue());
    }

    private static <T> T unused(Class<T> type) {
        // Every method of the proxy throws UnsupportedOperationException with the method's name,
        // so any use of the collaborator fails loudly.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            throw new UnsupportedOperationException(method.getName());
        }));
    }

    private static SCRATCHHttpResponse response(final String body) {
        // A fixed 200 JSON response. getJsonBody throws, so the mapper must read the body through
        // getBody or getBodyData.
        return new SCRATCHHttpResponse() {
            @Override
            public int getStatusCode() {
                return 200;
            }

            @Override
            public String getBody() {
                return body;
            }

            @Override
            public SCRATCHJsonRootNode getJsonBody() {
                throw new UnsupportedOperationException();
            }

            @Override
            public Map<String, String> getHeaders() {
                return Collections.singletonMap("Content-Type", "application/json");
            }

            @Override
            public InputStream getBodyData() {
                // getBytes uses the platform charset, which gives the same bytes as UTF-8 for the
                // ASCII bodies used here.
                return new ByteArrayInputStream(body.getBytes());
            }

            @Override
            public SCRATCHHttpResponse$ResponseSource getSource() {
                return null;
            }
        };
    }
}
