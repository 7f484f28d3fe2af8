package com.dralanor.scratch.c.s.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dralanor.scratch.http.AbstractHttpOperation;
import com.dralanor.scratch.http.HttpOperationListener;
import com.dralanor.scratch.http.HttpResponseData;
import com.dralanor.scratch.http.RequestBody;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import logging.EmptyRequestListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import transport.UrlConnectionExecutor;

@RunWith(RobolectricTestRunner.class)
public class PostRequestTest {

    @Test
    public void postsTheBodyAndHandsOnTheResponse() throws Exception {
        final AtomicReference<String> received = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/songs", exchange -> {
            received.set(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            byte[] answer = "{\"ok\":true}".getBytes("UTF-8");
            exchange.sendResponseHeaders(201, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            RequestBody body = new RequestBody.RequestBodyBuilder().withContent("{\"id\":7}")
                    .withContentType("application/json").withBuffered(true).build();
            PostRequest request = new PostRequest(new UrlConnectionExecutor(), new EmptyRequestListener(), base, "/songs",
                    new HashMap<String, Object>(), Collections.<String, String>emptyMap(), body, 5000,
                    AbstractHttpOperation.CachePolicy.RELOAD_IGNORING_CACHE_DATA);
            final AtomicReference<com.dralanor.scratch.http.HttpResponse2> response = new AtomicReference<>();
            request.setListener(new HttpOperationListener() {
                @Override
                public void onError(HttpResponseData error) {
                    throw new AssertionError("error " + error.getStatusCode() + " " + error.getMessage());
                }

                @Override
                public void onResponse(com.dralanor.scratch.http.HttpResponse2 r) {
                    response.set(r);
                }
            });
            assertEquals("POST application/json {\"id\":7}", received.get());
            assertNotNull(response.get());
            assertEquals(201, response.get().getStatusCode());
            assertEquals("{\"ok\":true}", response.get().getContentType());
        } finally {
            server.stop(0);
        }
    }
}
