/*
 * Runs an asynchronous HTTP server whose reactor loop turns each incoming request into a Request,
 * passes it to the RequestRouter and writes the routed RequestResponse back. prepare builds the
 * connection parameters, the response interceptor chain, the service handler and a listening
 * reactor bound to a free port. start runs prepare and then the reactor's event loop on a new
 * thread, and stop shuts the reactor down and resets the port to 0. Request bodies are buffered in
 * memory by entityRequest before handle runs. parseResponse picks the body encoding from the
 * response's runtime type.
 */
package com.misalia.android.server;

import android.support.annotation.NonNull;
import android.util.Log;

import com.misalia.host.httpresponse.RequestJSONResponse;
import com.misalia.host.httpresponse.StreamResponse;
import com.misalia.host.model.Request;
import com.misalia.host.model.RequestResponse;
import com.misalia.host.model.ResponseCallback;
import com.misalia.host.router.RequestRouter;
import com.misalia.host.webserver.AmpWebServer;
import com.misalia.shared.model.PartyClient;
import com.eclipsesource.json.JsonObject;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.json.minimal.MinimalJsonNode;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URISyntaxException;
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
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;
import org.apache.http.util.EntityUtils;

public class NHttpServer implements AmpWebServer {

    /**
     * TWO_MINUTES is in milliseconds and is used for both the socket read timeout and the connect
     * timeout in prepare.
     */
    private static final String LOG_TAG = "NHttpServer";
    private final static String TEXT_PLAIN = "text/plain";
    private final static String APPLICATION_JSON = "application/json";
    private final static String APPLICATION_OCTET_STREAM = "application/octet-stream";
    /**
     * getContentType returns this when a request has no Content-Type header, so such a body never
     * matches APPLICATION_JSON and is passed on as a stream.
     */
    private final static String EMPTY_CONTENT_TYPE = "noContent";
    private final static String CONTENT_TYPE = "Content-Type";
    private final static int TWO_MINUTES = 120000;

    /**
     * Both reactor fields are set by prepare and stay null if it fails early, which is why start's
     * thread checks them before running the loop.
     */
    ListeningIOReactor ioReactor;
    IOEventDispatch ioEventDispatch;
    RequestRouter requestRouter;
    private PartyClient partyClient;
    /**
     * Holds 0 until prepare binds a port, and again after stop; port() reports it.
     */
    private int port = 0;
    private ListenerEndpoint listenerEndpoint;

    /**
     * The one handler every request reaches, since the resolver ignores the URI.
     */
    private final NHttpRequestHandler requestHandler = new NHttpRequestHandler(){
        // Called for requests that carry a body: the buffering entity collects the whole body in
        // heap memory, so parseRequest can later read it in full. With no entity, null is returned
        // and nothing is consumed.
        @Override
        public ConsumingNHttpEntity entityRequest(final HttpEntityEnclosingRequest httpEntityEnclosingRequest,
                final HttpContext httpContext) throws HttpException, IOException {
            final HttpEntity entity = httpEntityEnclosingRequest.getEntity();
            if (entity == null) {
                return null;
            }
            return new BufferingNHttpEntity(entity, new HeapByteBufferAllocator());
        }

        // The response is not sent when handle returns but when the router calls back, possibly
        // later; only then is httpResponse filled and submitted through the trigger. An
        // IOException from parseRequest, such as one for an invalid JSON body, propagates out of
        // handle.
        @Override
        public void handle(final HttpRequest httpRequest, final HttpResponse httpResponse,
                final NHttpResponseTrigger httpNResponseTrigger, final HttpContext httpContext) throws IOException {
            String contentType = getContentType(httpRequest);
            SCRATCHHttpMethod method = getMethodFromRequest(httpRequest);

            Request request = parseRequest(httpRequest, contentType, method);

            requestRouter.routeRequest(request, new ResponseCallback() {
                @Override
                public void callback(final RequestResponse requestResponse) {
                    parseResponse(httpResponse, requestResponse);

                    httpNResponseTrigger.submitResponse(httpResponse);
                }
            });
        }
    };

    /**
     * Only stores the collaborators; no socket is opened until start calls prepare.
     */
    public NHttpServer(final RequestRouter requestRouter, final PartyClient partyClient) {
        this.requestRouter = requestRouter;
        this.partyClient = partyClient;
    }

    private void prepare() {

        // Simple HTTP parameters
        final HttpParams params = new BasicHttpParams();
        // Socket buffers are 16 * 1024 = 16384 bytes.
        params
                .setIntParameter(CoreConnectionPNames.SO_TIMEOUT, TWO_MINUTES)
                .setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TWO_MINUTES)
                .setIntParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE, 16 * 1024)
                        // Deactivate Stale Connection Check
                .setBooleanParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, false)
                        // Disable the nagle algorithm
                .setBooleanParameter(CoreConnectionPNames.TCP_NODELAY, true);

        // Create an HTTP protocol processing chain
        final BasicHttpProcessor httpProcessor = new BasicHttpProcessor();
        // Use standard server-side protocol interceptors
        httpProcessor.addResponseInterceptor(new ResponseDate());
        // The interceptors run on each outgoing response, adding the Date and Server headers,
        // deriving the body framing headers from the entity, and setting the Connection header.
        httpProcessor.addResponseInterceptor(new ResponseServer());
        httpProcessor.addResponseInterceptor(new ResponseContent());
        httpProcessor.addResponseInterceptor(new ResponseConnControl());

        // Create server-side HTTP protocol handler
        final AsyncNHttpServiceHandler httpServiceHandler = new AsyncNHttpServiceHandler(httpProcessor,
                new DefaultHttpResponseFactory(), new DefaultConnectionReuseStrategy(), params);

        // Set up a simple handler resolver
        httpServiceHandler.setHandlerResolver(new SimpleNHttpRequestHandlerResolver(this, requestHandler));

        // Provide an event logger
        httpServiceHandler.setExpectationVerifier(null);
        // The listener only logs connection events and errors; it does not change how they are
        // handled.
        httpServiceHandler.setEventListener(new EventListener() {

            public void connectionOpen(final NHttpConnection conn) {
                Log.v(LOG_TAG, "Connection open: " + conn);
            }

            public void connectionTimeout(final NHttpConnection conn) {
                Log.v(LOG_TAG, "Connection timed out: " + conn);
            }

            public void connectionClosed(final NHttpConnection conn) {
                Log.v(LOG_TAG, "Connection closed: " + conn);
            }

            public void fatalIOException(final IOException ex, final NHttpConnection conn) {
                Log.v(LOG_TAG, "I/O error: " + ex.getMessage());
            }

            public void fatalProtocolException(final HttpException ex, final NHttpConnection conn) {
                Log.v(LOG_TAG, "HTTP error: " + ex.getMessage());
            }

        });

        // Any failure is logged and swallowed, and the remaining steps are skipped, so start later
        // runs nothing if ioReactor or ioEventDispatch was never set.
        try {
            ioEventDispatch = new DefaultServerIOEventDispatch(httpServiceHandler, params);
            // The reactor uses two I/O dispatch threads.
            ioReactor = new DefaultListeningIOReactor(2, params);
            port = getFreePort();
            // An InetSocketAddress built from a port alone uses the wildcard address, so the
            // server listens on all local interfaces.
            listenerEndpoint = ioReactor.listen(new InetSocketAddress(port));
            Log.d(LOG_TAG, "Socket listening on port "+port);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Unable to prepare server", e);
        }

    }


    /**
     * prepare runs on the caller's thread. execute blocks until the reactor shuts down, which is
     * why it runs on a separate thread. Each call prepares a new reactor; NHttpServerWrapper
     * prevents repeated starts.
     */
    @Override
    public void start() {
        prepare();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ioReactor != null && ioEventDispatch != null) {
                    Log.v(LOG_TAG, "Executing IOReactor...");
                    try {
                        ioReactor.execute(ioEventDispatch);
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "Exception", e);
                    }
                }
            }
        }).start();
    }


    /**
     * shutdown makes execute return on the thread started by start; closing the endpoint and
     * zeroing the port follow. Nothing happens if prepare never created a reactor.
     */
    @Override
    public void stop() {
        if (ioReactor != null) {
            try {
                ioReactor.shutdown();
                listenerEndpoint.close();
                port = 0;
                Log.d(LOG_TAG, "Shutdown completed!");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(LOG_TAG, "Exception while shutdown ioReactor", e);
            }
        }
    }

    @Override
    public int port() {
        return port;
    }

    /**
     * Builds a Request from the path, method and body, then copies in every header and query
     * parameter. A JSON body becomes a parsed node, any other body is passed as an unread stream,
     * and a request without an entity gets a null stream. For example, "GET /a?b=1" gives path
     * "/a", no body and param b=1.
     */
    final Request parseRequest(HttpRequest httpRequest, String contentType, SCRATCHHttpMethod method) throws IOException {
        String path = getPathFromRequest(httpRequest);

        Request request;
        if (httpRequest instanceof HttpEntityEnclosingRequest) {
            HttpEntity httpEntity = ((HttpEntityEnclosingRequest) httpRequest).getEntity();

            // Matches "application/json" (in any case), ignoring parameters such as
            // "; charset=utf-8".
            if (contentType.split(";")[0].trim().equals(APPLICATION_JSON)) {
                // Reads the whole buffered body as UTF-8 before parsing it. readFrom throws on
                // malformed JSON, and that exception is rethrown here as an IOException.
                JsonObject jsonObject;
                try {
                    jsonObject = JsonObject
                            .readFrom(EntityUtils.toString(httpEntity, Consts.UTF_8.name()));
                } catch (RuntimeException e) {
                    throw new IOException("Invalid JSON body", e);
                }
                MinimalJsonNode json = new MinimalJsonNode(jsonObject);
                request = new Request(path, method, json, partyClient);
            } else {
                // The stream is handed over unread; the Request's consumer reads the buffered
                // body.
                InputStream inputStream = httpEntity.getContent();
                request = new Request(path, method, inputStream, partyClient);
            }
        } else {
            // The cast selects the InputStream constructor for a request with no body.
            request = new Request(path, method, (InputStream)null, partyClient);
        }

        // setHeader is called once per header occurrence, in the order the headers were received.
        for (Header header : httpRequest.getAllHeaders()) {
            request.setHeader(header.getName(), header.getValue());
        }

        // The raw URI is parsed again for its query: "/a?b=1&c=2" yields b=1 and c=2, decoded as
        // UTF-8. If the URI cannot be parsed, the list stays empty and no params are set.
        String uri = httpRequest.getRequestLine().getUri();
        List<NameValuePair> nameValuePairs = new ArrayList<>();

        try {
            nameValuePairs = URLEncodedUtilsHC4.parse(new URI(uri), HTTP.UTF_8);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            Log.d(LOG_TAG, "Unable to parse params for uri " + uri, e);
        }

        for (NameValuePair pair : nameValuePairs) {
            request.setParam(pair.getName(), pair.getValue());
        }

        return request;
    }

    /**
     * Copies the status code, then chooses the body by the response's type: a StreamResponse is
     * streamed as application/octet-stream, a RequestJSONResponse is sent as its body string, and
     * any other response is sent as text/plain. If a string entity cannot be built, the error is
     * logged and the response has no entity.
     */
    final void parseResponse(HttpResponse httpResponse, RequestResponse response) {
        httpResponse.setStatusCode(response.code());
        httpResponse.setLocale(Locale.US);

        httpResponse.setHeader(CoreProtocolPNames.HTTP_CONTENT_CHARSET, HTTP.UTF_8);

        if (response instanceof StreamResponse) {
            httpResponse.setHeader(CONTENT_TYPE, ContentType.create(APPLICATION_OCTET_STREAM, HTTP.UTF_8).toString());

            StreamResponse streamResponse = (StreamResponse) response;
            // A length of -1 marks the stream's size as unknown.
            InputStreamEntity inputStreamEntity = new InputStreamEntity(streamResponse.bodyStream(), -1);
            httpResponse.setEntity(inputStreamEntity);
        } else if (response instanceof RequestJSONResponse) {
            String type = ContentType.create(APPLICATION_JSON, HTTP.UTF_8).toString();
            httpResponse.setHeader(CONTENT_TYPE, type);

            try {
                NStringEntity nStringEntity = new NStringEntity(response.body(), HTTP.UTF_8);
                nStringEntity.setContentType(type);
                httpResponse.setEntity(new NStringEntity(response.body(), HTTP.UTF_8));
            } catch (IOException e) {
                Log.e(LOG_TAG, "Unable to write json response to writer for request.", e);
            }
        } else {
            String type = ContentType.create(TEXT_PLAIN, HTTP.UTF_8).toString();
            httpResponse.setHeader(CONTENT_TYPE, type);
            try {
                NStringEntity nStringEntity = new NStringEntity(response.body(), HTTP.UTF_8);
                nStringEntity.setContentType(type);
                httpResponse.setEntity(nStringEntity);
            } catch (IOException e) {
                Log.e(LOG_TAG, "Unable to write text response to writer for request.", e);
            }
        }
    }

    /**
     * valueOf needs the exact constant name, so "get" becomes "GET"; a method with no matching
     * constant throws IllegalArgumentException, which leaves handle.
     */
    static SCRATCHHttpMethod getMethodFromRequest(final HttpRequest request) {
        return SCRATCHHttpMethod.valueOf(request.getRequestLine().getMethod().toUpperCase());
    }

    /**
     * Keeps only the text before the first "?". For example, "/a?b=1&c=2" gives "/a".
     */
    private static String getPathFromRequest(final HttpRequest request) {
        return request.getRequestLine().getUri().split("\\?")[0];
    }

    /**
     * The value is lowercased so that parseRequest's comparison with APPLICATION_JSON ignores
     * case; it is never null.
     */
    @NonNull
    static String getContentType(HttpRequest httpRequest) {
        Header contentTypeHeader = httpRequest.getFirstHeader(HTTP.CONTENT_TYPE);
        return contentTypeHeader == null ? EMPTY_CONTENT_TYPE : contentTypeHeader.getValue().toLowerCase();
    }

    /**
     * Ignores requestURI and always returns the handler it was built with.
     */
    private class SimpleNHttpRequestHandlerResolver implements NHttpRequestHandlerResolver {
        private final NHttpRequestHandler handler;
        final NHttpServer server;

        public SimpleNHttpRequestHandlerResolver(NHttpServer server, final NHttpRequestHandler handler) {
            this.server = server;
            this.handler = handler;
        }
        @Override
        public NHttpRequestHandler lookup(final String requestURI) {
            return handler;
        }

    }

    /**
     * Binding port 0 makes the OS assign a free ephemeral port. The socket is closed right away so
     * the reactor can bind that same port in prepare.
     */
    private static int getFreePort() throws IOException {
        ServerSocket serverSocket = new ServerSocket(0);
        int port =  serverSocket.getLocalPort();
        serverSocket.close();
        Log.v(LOG_TAG, "Allowing free port: " + port);
        return port;
    }
}
