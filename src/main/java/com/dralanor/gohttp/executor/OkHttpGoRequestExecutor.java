/*
 * Sends a GoRequest by opening an HttpURLConnection through OkHttp's URL factory on one shared
 * client. execute sets that client's timeouts and chooses a fixed length or chunked body, then
 * applies headers. For methods other than GET and HEAD it streams the body, optionally gzip or
 * deflate. It then reads the status: codes 100 to 399 come back as an ExecutorResponse holding the
 * open stream, and other codes are logged and thrown with the error body. A cancelled request
 * yields null.
 */
package com.dralanor.gohttp.executor;

import com.dralanor.gohttp.GoRequest;
import com.dralanor.gohttp.exception.GoRequestException;
import com.dralanor.gohttp.exception.GoRequestServerException;
import org.apache.commons.io.IOUtils;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class OkHttpGoRequestExecutor implements GoRequestExecutor {

    /**
     * Replaced by setValidateCertificates; execute writes timeouts onto this shared instance on
     * every call.
     */
    private OkHttpClient client;

    private Cache cache;

    public OkHttpGoRequestExecutor() {
        this(null);
    }

    /**
     * A null cache leaves the client without one.
     */
    public OkHttpGoRequestExecutor(Cache cache) {
        this.cache = cache;

        client = new OkHttpClient();
        if (this.cache != null) {
            client.setCache(this.cache);
        }
    }

    @Override
    public ExecutorResponse execute(GoRequest request) throws GoRequestException, GoRequestServerException, InterruptedException {
        if (request.isCancelled()) {
            return null;
        }

        InputStream rawInputStream = null;
        OutputStream os = null;
        ExecutorResponse ret = null;
        try {
            // The request timeout is read as milliseconds and used for both connecting and
            // reading.
            client.setConnectTimeout(request.getTimeout(), TimeUnit.MILLISECONDS);
            client.setReadTimeout(request.getTimeout(), TimeUnit.MILLISECONDS);

            HttpURLConnection connection = new OkUrlFactory(client).open(new URL(request.getEncodedUrl()));
            connection.setRequestMethod(request.getMethod().name());

            // Content-Length is sent only when the length can be deduced and no Content-Encoding
            // will be sent, since compression changes the byte count; its value is what the body
            // stream reports as available. It goes into the request's header map, so it must be
            // added before setHeaders copies that map. Other bodies go out in 4096-byte chunks.
            if (request.canDeduceBodyLength() && (request.getBodyCompression() == null || request.getBodyCompression().getHeaderValue() == null)) {
                request.addHeader("Content-Length", ((Integer) request.getBodyInputStream().available()).toString());
            } else {
                connection.setChunkedStreamingMode(4096);
            }

            // Order matters because setRequestProperty replaces earlier values: a Content-Type in
            // the header map overrides the body type, the HEAD-only step overrides
            // Accept-Encoding, and the compression value overrides Content-Encoding.
            setContentType(request, connection);
            setHeaders(request, connection);
            applyHeadBugFix(request, connection);
            setContentEncoding(request, connection);

            // Only RELOAD_IGNORING_CACHE_DATA turns caching off for this connection.
            connection.setUseCaches(request.getCachePolicy() != GoRequest.CachePolicy.RELOAD_IGNORING_CACHE_DATA);

            if (request.getMethod() != GoRequest.Method.GET && request.getMethod() != GoRequest.Method.HEAD) {
                os = connection.getOutputStream();
                // The body stream is preferred; the encoded body bytes are the fallback.
                rawInputStream = request.getBodyInputStream();
                if (rawInputStream == null) {
                    rawInputStream = new ByteArrayInputStream(request.getEncodedBody());
                }

                switch (request.getBodyCompression()) {
                    case GZIP:
                        os = new GZIPOutputStream(os);
                        break;
                    case DEFLATE:
                        os = new DeflaterOutputStream(os);
                        break;
                    default:
                        break;
                }

                IOUtils.copy(rawInputStream, os);
                // Closing before reading the status finishes the body, including the gzip or
                // deflate trailer.
                os.close();
            }

            // A cancel after sending leaves ret null, so null is returned without reading the
            // response.
            if (!request.isCancelled()) {
                if (connection.getResponseCode() >= 100 && connection.getResponseCode() < 400) {
                    // Not closed here: the ExecutorResponse owns the stream, and it is closed only
                    // if the request was cancelled meanwhile.
                    InputStream is = connection.getInputStream();
                    if (!request.isCancelled()) {
                        ret = new ExecutorResponse(connection.getResponseCode(), connection.getResponseMessage(), is, connection.getHeaderFields());
                    } else {
                        is.close();
                    }
                } else {
                    InputStream is = connection.getErrorStream();
                    // A missing error stream gives an empty body.
                    byte[] rawError = is != null ? IOUtils.toByteArray(is) : new byte[0];

                    request.getLogStrategy().logErrorResponseReceived(request, connection.getResponseCode(), connection.getResponseMessage(), connection.getHeaderFields(), rawError);
                    if (is != null) {
                        is.close();
                    }

                    // Carries the status code and raw error bytes; e.g. a 404 with no error stream
                    // yields an empty array.
                    throw new GoRequestServerException(connection.getResponseCode(), rawError);
                }
            }
        } catch (InterruptedIOException ie) {
            // Caught before IOException because it is a subclass; socket timeouts land here too
            // and surface as InterruptedException.
            request.getLogStrategy().logException(request, ie);
            throw new InterruptedException(ie.getMessage());
        } catch (IOException ioException) {
            request.getLogStrategy().logCommunicationException(request, ioException);
            // Any other I/O failure, including a malformed URL, is logged and wrapped.
            throw new GoRequestException("Unable to send request", ioException);
        } finally {
            // Closes the request body streams on every path; the output may already be closed, and
            // closeQuietly ignores a null left by an early failure.
            IOUtils.closeQuietly(rawInputStream);
            IOUtils.closeQuietly(os);
        }
        return ret;
    }

    /**
     * A new client drops earlier settings, so the cache is set again; the next execute reapplies
     * timeouts.
     */
    @Override
    public void setValidateCertificates(boolean validateCertificates) {
        if (validateCertificates) {
            client = new OkHttpClient();
        } else {
            client = getUnsafeOkHttpClient();
        }

        if (this.cache != null) {
            client.setCache(this.cache);
        }
    }

    private String getHeaders(HttpURLConnection connection) {
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, List<String>> f : connection.getHeaderFields().entrySet()) {
            sb.append(f.getKey());
            sb.append(": ");
            sb.append(f.getValue());
            sb.append("\n");
        }

        return sb.toString();
    }

    /**
     * Sends an empty 'Accept-Encoding' header on HEAD requests, so that the
     * response is not expected as a Gzip stream.
     *
     * @param request    the request being sent
     * @param connection the connection the request is sent on
     */
    private void applyHeadBugFix(GoRequest request, HttpURLConnection connection) {
        if (request.getMethod().equals(GoRequest.Method.HEAD)) {
            connection.setRequestProperty("Accept-Encoding", "");
        }
    }

    /**
     * A null or empty map adds nothing; each entry replaces any property of the same name.
     */
    private void setHeaders(GoRequest request, HttpURLConnection connection) {
        if (request.getHeaders() != null && !request.getHeaders().isEmpty()) {
            for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    private void setContentType(GoRequest request, HttpURLConnection connection) {
        if (request.getBodyContentType() != null) {
            connection.setRequestProperty("Content-Type", request.getBodyContentType());
        }
    }

    /**
     * Sends Content-Encoding only when a compression with a header value is set, the same
     * condition under which execute chose chunked mode.
     */
    private void setContentEncoding(GoRequest request, HttpURLConnection connection) {
        String acceptEncodingValue = request.getBodyCompression() != null ? request.getBodyCompression().getHeaderValue() : null;

        if (acceptEncodingValue != null) {
            connection.setRequestProperty("Content-Encoding", acceptEncodingValue);
        }
    }

    private static OkHttpClient getUnsafeOkHttpClient() {
        try {
            // Create a trust manager that does not validate certificate chains
            final TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(final X509Certificate[] chain, final String authType) {
                }

                @Override
                public void checkServerTrusted(final X509Certificate[] chain, final String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return null;
                }
            }};

            // Install the all-trusting trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new SecureRandom());

            // Create an ssl socket factory with our all-trusting manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setSslSocketFactory(sslSocketFactory);
            okHttpClient.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return true;
                }
            });

            return okHttpClient;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
