/*
 * Sends a Request through an OkHttp-backed HttpURLConnection and returns the open response stream
 * for status codes 100 to 399. For any other status it reads the error body, reports it to the
 * request's listener and throws. Transport failures also reach the listener and are rethrown as
 * InterruptedException or RequestException. A synchronized map links each in-flight Request to its
 * connection, so cancel, called from another thread, can disconnect it. execute also checks the
 * request's cancelled flag at several points and returns null when it is set.
 */
package transport;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;
import app.io.IOUtils;
import lib.http.request.Request;
import errors.RequestException;
import errors.ServerErrorException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

public class UrlConnectionExecutor implements RequestExecutor {

    /**
     * Entries exist only while execute runs; storeConnection adds them and the finally block
     * removes them. All access goes through synchronized methods.
     */
    private final Map<Request, HttpURLConnection> connections = new HashMap<Request, HttpURLConnection>();
    private OkHttpClient client;

    public UrlConnectionExecutor() {
        this(null);
    }

    public UrlConnectionExecutor(Cache cache) {

        this.client = new OkHttpClient();

        // With a null cache the client keeps its default configuration and no cache is set.
        if (cache != null) {
            this.client.setCache(cache);
        }
    }

    @Override
    public Response execute(final Request request) throws RequestException, ServerErrorException, InterruptedException {
        if (request.isCancelled()) {
            return null;
        }
        InputStream stream = null;
        OutputStream outputStream = null;
        try {
            // Redirect and timeout settings are written to the client shared by this executor,
            // right before the connection for this request is opened.
            this.client.setFollowRedirects(request.isFollowRedirects());
            this.client.setFollowSslRedirects(request.isFollowRedirects());
            this.client.setConnectTimeout(request.getTimeout(), TimeUnit.MILLISECONDS);
            this.client.setReadTimeout(request.getTimeout(), TimeUnit.MILLISECONDS);
            this.client.setWriteTimeout(request.getTimeout(), TimeUnit.MILLISECONDS);
            final HttpURLConnection connection = new OkUrlFactory(client).open(new URL(request.getFullUrl()));
            connection.setRequestMethod(request.getMethod().name());
            // Registered before any data is sent, so cancel can disconnect the connection while
            // the body is uploading or the response is pending.
            storeConnection(request, connection);
            if (request.isFixedLength()) {
                // The header is added to the request itself before applyHeaders copies all headers
                // onto the connection; moving this after applyHeaders would leave it unsent.
                request.addHeader("Content-Length", String.valueOf(request.getBodyStream().available()));
            } else {
                // Without a fixed length the body is sent in chunks of 4096 bytes.
                connection.setChunkedStreamingMode(4096);
            }
            // Headers must be set before getOutputStream or getResponseCode connects, because
            // HttpURLConnection rejects header changes once connected. Content-Type,
            // Accept-Encoding and Content-Encoding are set after the raw headers, so they replace
            // any same-named value taken from getHeaders.
            applyHeaders(request, connection);
            applyContentType(request, connection);
            disableEncodingForHead(request, connection);
            applyContentEncoding(request, connection);
            connection.setUseCaches(request.getCachePolicy() != Request.CachePolicy.RELOAD_IGNORING_CACHE_DATA);
            // Only methods other than GET and HEAD send a body. A missing body stream falls back
            // to the request's byte array.
            if (request.getMethod() != Request.Method.GET && request.getMethod() != Request.Method.HEAD) {
                outputStream = connection.getOutputStream();
                stream = request.getBodyStream();
                if (stream == null) {
                    stream = new ByteArrayInputStream(request.getBody());
                }
                // The request body is compressed on the fly when a compression is set
                switch (request.getCompression()) {
                    case DEFLATE:
                        outputStream = new DeflaterOutputStream(outputStream);
                        break;
                    case GZIP:
                        outputStream = new GZIPOutputStream(outputStream);
                        break;
                }
                IOUtils.copy(stream, outputStream);
                // Closing the possibly compressing stream flushes the remaining data, and for GZIP
                // writes its trailer, before the response is requested.
                outputStream.close();
            }
            if (request.isCancelled()) {
                return null;
            }
            // Codes from 100 up to 399, redirects included, count as success; everything else goes
            // to the error branch.
            if (connection.getResponseCode() >= 100 && connection.getResponseCode() < 400) {
                InputStream responseStream = connection.getInputStream();
                if (request.isCancelled()) {
                    responseStream.close();
                    return null;
                }

                // The response stream is returned still open, so the caller must close it. The
                // finally block closes only the request's streams.
                return new Response(connection.getResponseCode(), connection.getResponseMessage(), responseStream, connection.getHeaderFields());

            } else {
                InputStream errorStream = connection.getErrorStream();
                // The whole error body is read into memory so it can go both to the listener and
                // into the thrown exception.
                byte[] body = IOUtils.toByteArray(errorStream);
                request.getListener().onErrorResponse(request, connection.getResponseCode(), connection.getResponseMessage(), connection.getHeaderFields(), body);
                errorStream.close();
                throw new ServerErrorException(connection.getResponseCode(), body);
            }

        } catch (InterruptedIOException e) {
            // Timeouts arrive here as SocketTimeoutException, a subclass of
            // InterruptedIOException. This handler must stay above the IOException one, or those
            // cases would be reported as communication errors.
            request.getListener().onException(request, e);
            throw new InterruptedException(e.getMessage());
        } catch (IOException e) {
            request.getListener().onCommunicationError(request, e);
            throw new RequestException("Unable to send request", e);
        } finally {
            // Runs on every exit, including the null returns for cancellation, so the map never
            // keeps a finished request.
            removeConnection(request);
            IOUtils.closeQuietly(stream);
            IOUtils.closeOutputStream(outputStream);
        }
    }

    @Override
    public synchronized void cancel(final Request request) {
        HttpURLConnection connection = connections.get(request);
        if (connection != null) {
            connection.disconnect();
        }
    }

    private synchronized void storeConnection(Request request, HttpURLConnection connection) {
        connections.put(request, connection);
    }

    private synchronized void removeConnection(Request request) {
        connections.remove(request);
    }

    private void applyHeaders(Request request, HttpURLConnection connection) {
        if (request.getHeaders() != null && !request.getHeaders().isEmpty()) {
            for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    private void applyContentType(Request request, HttpURLConnection connection) {
        if (request.getContentType() != null) {
            connection.setRequestProperty("Content-Type", request.getContentType());
        }
    }

    /**
     * Apply the content encoding specified in the request to the connection
     */
    private void applyContentEncoding(Request request, HttpURLConnection connection) {
        String contentEncoding = request.getCompression() != null ? request.getCompression().getEncodingName() : null;

        if (contentEncoding != null) {
            connection.setRequestProperty("Content-Encoding", contentEncoding);
        }
    }

    /**
     * HEAD requests get an empty Accept-Encoding, which replaces any value set by applyHeaders
     * because this runs later.
     */
    private void disableEncodingForHead(Request request, HttpURLConnection connection) {
        if (request.getMethod().equals(Request.Method.HEAD)) {
            connection.setRequestProperty("Accept-Encoding", "");
        }
    }

}
