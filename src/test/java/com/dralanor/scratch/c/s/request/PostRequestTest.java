/*
 * Runs PostRequest against a JDK HttpServer on loopback. One test covers a successful JSON POST,
 * the other a 404 answer. Each test registers one context, starts the server, and builds the
 * request with a UrlConnectionExecutor and a request listener. The server is stopped in a finally
 * block so it is shut down even when an assertion fails. The assertions come straight after
 * setListener, so by then the request must have been sent and exactly one listener method called.
 */
package com.dralanor.scratch.c.s.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dralanor.scratch.http.AbstractHttpOperation;
import com.dralanor.scratch.http.HttpOperationListener;
import com.dralanor.scratch.http.HttpResponseData;
import com.dralanor.scratch.http.RequestBody;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import logging.EmptyRequestListener;
import logging.LoggingListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import transport.UrlConnectionExecutor;

@RunWith(RobolectricTestRunner.class)
public class PostRequestTest {

    @Test
    public void postsTheBodyAndHandsOnTheResponse() throws Exception {
        final AtomicReference<String> received = new AtomicReference<>();
        // Port 0 lets the system choose a free port, and a backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/songs", exchange -> {
            // Method, content type and body are joined into one string so that a single assertion
            // checks all three.
            received.set(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            byte[] answer = "{\"ok\":true}".getBytes("UTF-8");
            // Giving the exact byte length sends a fixed-length body. Answering 201 rather than
            // 200 shows that the real status reaches the listener.
            exchange.sendResponseHeaders(201, answer.length);
            // Closing the response stream completes the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            // The base URL uses the port the server actually bound.
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            RequestBody body = new RequestBody.RequestBodyBuilder().withContent("{\"id\":7}")
                    .withContentType("application/json").withBuffered(true).build();
            // Empty parameter and header maps plus the buffered JSON body make the request body
            // the only content sent. The cache policy asks the request not to answer from cached
            // data.
            PostRequest request = new PostRequest(new UrlConnectionExecutor(), new EmptyRequestListener(), base, "/songs",
                    new HashMap<String, Object>(), Collections.<String, String>emptyMap(), body, 5000,
                    AbstractHttpOperation.CachePolicy.RELOAD_IGNORING_CACHE_DATA);
            final AtomicReference<com.dralanor.scratch.http.HttpResponse2> response = new AtomicReference<>();
            request.setListener(new HttpOperationListener() {
                @Override
                public void onError(HttpResponseData error) {
                    // Any error callback fails the test, and the message shows the status and
                    // error text.
                    throw new AssertionError("error " + error.getStatusCode() + " " + error.getMessage());
                }

                @Override
                public void onResponse(com.dralanor.scratch.http.HttpResponse2 r) {
                    response.set(r);
                }
            });
            // Shows the server saw a POST with the JSON content type and the exact body text.
            assertEquals("POST application/json {\"id\":7}", received.get());
            assertNotNull(response.get());
            assertEquals(201, response.get().getStatusCode());
            assertEquals("{\"ok\":true}", response.get().getContentType());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void anErrorStatusReachesTheListenerAndTheLog() throws Exception {
        // Same server setup as above, but the one context always answers 404 with a small JSON
        // body.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/missing", exchange -> {
            byte[] answer = "[{\"code\":404}]".getBytes("UTF-8");
            exchange.sendResponseHeaders(404, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            final List<String> logged = new ArrayList<>();
            // Every log level is collected into one list, so the count below counts all log lines
            // written for the request.
            LoggingListener logging = new LoggingListener(new LoggingListener.Logger() {
                @Override
                public void error(String tag, String message) {
                    logged.add(message);
                }

                @Override
                public void errorWithCause(String tag, String message, Throwable e) {
                    logged.add(message);
                }

                @Override
                public void info(String tag, String message) {
                    logged.add(message);
                }
            });
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // This request has no body at all.
            PostRequest request = new PostRequest(new UrlConnectionExecutor(), logging, base, "/missing",
                    new HashMap<String, Object>(), Collections.<String, String>emptyMap(), null, 5000,
                    AbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY);
            final AtomicReference<HttpResponseData> error = new AtomicReference<>();
            request.setListener(new HttpOperationListener() {
                @Override
                public void onError(HttpResponseData e) {
                    error.set(e);
                }

                @Override
                public void onResponse(com.dralanor.scratch.http.HttpResponse2 r) {
                    // A 404 must go to onError only, never to onResponse.
                    throw new AssertionError("no response expected");
                }
            });
            assertEquals(404, error.get().getStatusCode());
            assertEquals("[{\"code\":404}]", error.get().getContentType());
            // An error status produces exactly one log line, and that line mentions the status.
            assertEquals(1, logged.size());
            assertTrue(logged.get(0).contains("404"));
        } finally {
            server.stop(0);
        }
    }
}
