/*
 * Runs a loopback-only HTTP server on Apache HttpCore NIO, turning each incoming request into an
 * HttpRequest2, passing it to the RequestRouter, and sending back the HttpResponse2 the router
 * returns through a callback. start() builds the connection params, response interceptors, async
 * service handler and a two-thread listening reactor bound to a newly chosen free port, then runs
 * the reactor on its own thread. stop() shuts the reactor down, closes the endpoint and resets the
 * port to 0. Every URI resolves to the one request handler, which buffers request bodies in memory
 * and replies through the response trigger. port() reads 0 before the first start and after a
 * successful stop.
 */
package com.misalia.android.httpserver;

import com.dralanor.scratch.http.HttpMethod;
import com.dralanor.scratch.json.impl.JsonObjectImpl;
import com.dralanor.scratch.logging.Logger;
import app.server.Server;
import app.http.HttpRequest2;
import app.http.HttpResponse2;
import app.response.FileResponse;
import app.response.StreamResponse;
import app.response.TextResponse;
import app.request.router.RequestRouter;
import json.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.Consts;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtilsHC4;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.nio.DefaultServerIOEventDispatch;
import org.apache.http.impl.nio.reactor.DefaultListeningIOReactor;
import org.apache.http.nio.NHttpConnection;
import org.apache.http.nio.entity.BufferingNHttpEntity;
import org.apache.http.nio.entity.ConsumingNHttpEntity;
import org.apache.http.nio.entity.NStringEntity;
import org.apache.http.nio.protocol.AsyncNHttpServiceHandler;
import org.apache.http.nio.protocol.EventListener;
import org.apache.http.nio.protocol.NHttpRequestHandler;
import org.apache.http.nio.protocol.NHttpRequestHandlerResolver;
import org.apache.http.nio.protocol.NHttpResponseTrigger;
import org.apache.http.nio.reactor.IOEventDispatch;
import org.apache.http.nio.reactor.ListenerEndpoint;
import org.apache.http.nio.reactor.ListeningIOReactor;
import org.apache.http.nio.util.HeapByteBufferAllocator;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;
import org.apache.http.util.EntityUtils;

public class NHttpServer implements Server {
    private static final String TAG = "NHttpServer";

    /**
     * Zero means no port is bound; setUpServer assigns it and a successful stop resets it.
     */
    private int listenPort = 0;
    /**
     * Reactor, dispatch and endpoint are written by setUpServer, read by the reactor thread in
     * runReactor and torn down by stop.
     */
    private ListeningIOReactor reactor;
    private IOEventDispatch eventDispatch;
    private ListenerEndpoint endpoint;

    private RequestRouter router;

    /**
     * The single handler for every URI; by the time handle runs, entityRequest has arranged for
     * the body to be buffered.
     */
    private final NHttpRequestHandler requestHandler = new NHttpRequestHandler() {

        @Override
        public void handle(
                final HttpRequest request,
                final HttpResponse response,
                final NHttpResponseTrigger trigger,
                final HttpContext context) throws IOException {

            String contentType = contentTypeOf(request);
            HttpMethod httpMethod = methodOf(request);
            HttpRequest2 appRequest = buildRequest(request, contentType, httpMethod);

            // Nothing is sent here: the response goes out only when the router invokes the
            // callback, so routing can finish after handle returns.
            router.route(appRequest, httpResponse -> respond(response, trigger, httpResponse));
        }

        private void respond(HttpResponse response, NHttpResponseTrigger trigger, HttpResponse2 httpResponse) {
            writeResponse(response, httpResponse);
            // writeResponse must fill in status, headers and entity first, because submitting
            // hands the response to the connection for sending.
            trigger.submitResponse(response);
        }

        @Override
        public ConsumingNHttpEntity entityRequest(
                final HttpEntityEnclosingRequest request,
                final HttpContext context) {
            // Buffer request content in memory
            HttpEntity entity = request.getEntity();
            // Requests that declare no entity get null here; otherwise the whole body is collected
            // in heap buffers before handle sees it.
            return entity == null ? null : new BufferingNHttpEntity(entity, new HeapByteBufferAllocator());
        }
    };

    public NHttpServer(RequestRouter router) {
        this.router = router;
    }


    // --- Utilities --- //

    private static String contentTypeOf(HttpRequest request) {
        Header header = request.getFirstHeader("Content-Type");
        // Lowercasing makes the application/json check in buildRequest case-insensitive; a missing
        // header yields "noContent", which never matches, so such bodies take the stream path.
        return header == null ? "noContent" : header.getValue().toLowerCase();

    }

    // Asks the OS for a free port, then releases it so the reactor can bind to it
    private static int findFreePort() throws IOException {
        // Port 0 asks the OS for any free port; binding to loopback matches the address the
        // reactor listens on later.
        ServerSocket server = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        int port = server.getLocalPort();
        server.close();
        Logger.verbose(TAG, "Allowing free port: " + port);
        return port;
    }

    private static HttpMethod methodOf(HttpRequest request) {
        // Uppercasing lets "get" and "GET" map to the same HttpMethod value.
        return HttpMethod.valueOf(request.getRequestLine().getMethod().toUpperCase());
    }

    // Keeps only the part of the URI before the first '?'
    private static String uriPath(HttpRequest request) {
        return request.getRequestLine().getUri()
                .split("\\?")[0];
    }

    // --- Main Logic --- //

    private void runReactor() {
        // Skips running when setUpServer failed before creating the reactor or the dispatch.
        if (reactor != null && eventDispatch != null) {
            Logger.verbose(TAG, "Executing IOReactor...");
            try {
                // execute blocks this thread until the reactor is shut down, which is why start
                // calls runReactor on a new thread.
                reactor.execute(eventDispatch);
            } catch (Exception e) {
                // Errors, including ones raised during shutdown, are only logged, and the reactor
                // thread then ends.
                Logger.error(TAG, "Exception", e);
            }
        }
    }

    private HttpRequest2 buildRequest(HttpRequest request, String contentType, HttpMethod method) throws IOException {
        HttpRequest2 appRequest ;
        // Splits on '?', so "/a?x=1&y=2" becomes "/a".
        String uri = uriPath(request);

        // Only requests that can carry a body, such as POST or PUT, take the body paths; all
        // others get a null stream.
        if (request instanceof HttpEntityEnclosingRequest) {
            HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
            // Parameters such as "; charset=utf-8" are ignored.
            if (contentType.split(";")[0].trim().equals("application/json")) {
                // The body is decoded as UTF-8 whatever charset the request declares. Malformed
                // JSON is rethrown as an IOException, which closes only this connection.
                JsonObject json;
                try {
                    json = JsonObject.parse(EntityUtils.toString(entity, Consts.UTF_8.name()));
                } catch (RuntimeException e) {
                    throw new IOException("Invalid JSON body", e);
                }

                // Wraps the parsed object in the implementation type that the HttpRequest2 JSON
                // constructor takes.
                JsonObjectImpl jsonObject = new JsonObjectImpl(json);

                appRequest = new HttpRequest2(uri, method, jsonObject);
            } else {
                // Any body that is not JSON is handed over as an unread stream for the route to
                // consume.
                InputStream in = entity.getContent();
                appRequest = new HttpRequest2(uri, method, in);
            }

        } else {
            appRequest = new HttpRequest2(uri, method, (InputStream) null);
        }

        // Every header is copied by name, and repeated headers are passed one by one in arrival
        // order.
        for (Header header : request.getAllHeaders()) {
            appRequest.putHeader(header.getName(), header.getValue());
        }

        // Parameters come from the full raw URI, query included, decoded as UTF-8; "/a?x=1&y=2"
        // yields x=1 and y=2.
        String currentUrl = request.getRequestLine().getUri();
        List<NameValuePair> params = new ArrayList<>();
        try {
            params = URLEncodedUtilsHC4.parse((new URI(currentUrl)), "UTF-8");
        } catch (URISyntaxException e) {
            e.printStackTrace();
            Logger.debug(TAG, "Unable to parse params for uri " + currentUrl, e);
        }
        for (NameValuePair name : params) {
            appRequest.putParam(name.getName(), name.getValue());
        }
        return appRequest;
    }



    private void writeResponse(HttpResponse response, HttpResponse2 httpResponse) {
        // The status code is copied unchanged from the app response.
        response.setStatusCode(httpResponse.getStatus());
        response.setLocale(Locale.US);
        Charset charset = Consts.UTF_8;
        // This goes out as an ordinary response header, separate from the charset carried in
        // Content-Type.
        response.setHeader("http.protocol.content-charset", charset.name());


        // FileResponse is checked first, so files are always sent as octet-stream; TextResponse
        // gets a JSON content type and every other response plain text.
        if (httpResponse instanceof FileResponse) {
            ContentType contentType = ContentType.create("application/octet-stream", charset);
            response.setHeader("Content-Type", contentType.toString());

            StreamResponse fileResponse = (FileResponse) httpResponse;

            // Length -1 marks the size as unknown, so ResponseContent sends the stream chunked on
            // HTTP/1.1 rather than with a Content-Length.
            response.setEntity(new InputStreamEntity(fileResponse.getStream(), -1));

        } else if (httpResponse instanceof TextResponse) {

            ContentType contentType = ContentType.create("application/json", charset);
            response.setHeader("Content-Type", contentType.toString());

            try {
                new NStringEntity(httpResponse.getBody(), charset.name()).setContentType(contentType.toString())
                ;
                response.setEntity(new NStringEntity(httpResponse.getBody(),charset.name()));
            } catch (IOException e) {
                // If encoding fails the response still goes out with its status and headers but no
                // entity.
                Logger.error(TAG, "Unable to write json response to writer for request.", e);
            }

        } else {
            ContentType contentType = ContentType.create("text/plain", charset);
            response.setHeader("Content-Type", contentType.toString());

            try {
                AbstractHttpEntity entity = new NStringEntity(httpResponse.getBody(), charset.name());
                entity.setContentType(contentType.toString());
                response.setEntity(entity);
            } catch (IOException e) {
                // As in the JSON branch, a failure leaves the response without an entity.
                Logger.error(TAG, "Unable to write text response to writer for request.", e);
            }

        }
    }

    // --- Server Setup --- //

    private void setUpServer() {
        // Socket and connect timeouts are 2 * 60 * 1000 = 120000 ms, buffers are 16 KiB, and
        // TCP_NODELAY disables Nagle batching so small responses are not delayed.
        final HttpParams params = new BasicHttpParams();
        params
                .setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 2 * 60 * 1000)
                .setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 2 * 60 * 1000)
                .setIntParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE, 16 * 1024)
                .setBooleanParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, false)
                .setBooleanParameter(CoreConnectionPNames.TCP_NODELAY, true);

        // These interceptors add the Date, Server, Content-Length or Transfer-Encoding, and
        // Connection headers to every response.
        final BasicHttpProcessor httpProc = new BasicHttpProcessor();
        httpProc.addResponseInterceptor(new ResponseDate());
        httpProc.addResponseInterceptor(new ResponseServer());
        httpProc.addResponseInterceptor(new ResponseContent());
        httpProc.addResponseInterceptor(new ResponseConnControl());

        final AsyncNHttpServiceHandler handler = new AsyncNHttpServiceHandler(
                httpProc,
                new DefaultHttpResponseFactory(),
                new DefaultConnectionReuseStrategy(),
                params);

        // The resolver returns the same handler for every URI, leaving path dispatch entirely to
        // the router.
        handler.setHandlerResolver(new HandlerResolver(requestHandler));
        handler.setExpectationVerifier(null);
        handler.setEventListener(new ConnectionEventLogger());

        try {
            eventDispatch = new DefaultServerIOEventDispatch(handler, params);
            // Two I/O dispatch threads serve all connections.
            reactor = new DefaultListeningIOReactor(2, params);
            // The probe socket is closed before listen, so the reactor can bind the same port.
            this.listenPort = findFreePort();

            // Listening on loopback only limits clients to the same device.
            endpoint = reactor.listen(new InetSocketAddress(InetAddress.getLoopbackAddress(), this.listenPort));

            Logger.debug(TAG, "Socket listening on port " + this.listenPort);

        } catch (Exception e) {
            // On failure the fields stay partly set; runReactor does nothing if the reactor or
            // dispatch was never created.
            Logger.error(TAG, "Unable to prepare server", e);
        }
    }

    // --- Server Interface --- //

    @Override
    public int port() {
        return listenPort;
    }

    @Override
    public void start() {
        // Each start builds a new reactor and picks a new port, overwriting the fields from any
        // earlier start.
        setUpServer();
        new Thread(() -> NHttpServer.this.runReactor()).start();
    }

    @Override
    public void stop() {
        if (reactor != null) {
            try {
                // The reactor is shut down before the endpoint is closed, and the port is reset to
                // 0 only if both steps succeed.
                reactor.shutdown();
                this.endpoint.close();
                this.listenPort = 0;

                Logger.debug(TAG, "Shutdown completed!");
            } catch (IOException e) {
                e.printStackTrace();
                Logger.error(TAG, "Exception while shutdown ioReactor", e);
            }
        }
    }

    // --- Handler Resolver Implementation --- //

    private class HandlerResolver implements NHttpRequestHandlerResolver {

        private final NHttpRequestHandler handler;

        public HandlerResolver(NHttpRequestHandler handler) {
            this.handler = handler;
        }

        @Override
        public NHttpRequestHandler lookup(String requestURI) {
            // The requested URI is ignored, since every request goes through the same handler.
            return this.handler;
        }
    }

    // --- Connection Event Listener --- //

    static class ConnectionEventLogger implements EventListener {

        @Override
        public void connectionOpen(final NHttpConnection conn) {
            // These callbacks only log at verbose level and take no action on the connection.
            Logger.verbose(TAG, "Connection open: " + conn);
        }

        @Override
        public void connectionTimeout(final NHttpConnection conn) {
            Logger.verbose(TAG, "Connection timed out: " + conn);
        }

        @Override
        public void connectionClosed(final NHttpConnection conn) {
            Logger.verbose(TAG, "Connection closed: " + conn);
        }

        @Override
        public void fatalIOException(final IOException ex, final NHttpConnection conn) {
            // Only the message is logged; the connection object and stack trace are dropped.
            Logger.verbose(TAG, "I/O error: " + ex.getMessage());
        }

        @Override
        public void fatalProtocolException(final HttpException ex, final NHttpConnection conn) {
            Logger.verbose(TAG, "HTTP error: " + ex.getMessage());
        }
    }

}
