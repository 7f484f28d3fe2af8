/*
 * Resolves the playable formats for a track by having a remote extractor service drive the work
 * over a WebSocket. urlsFor opens one socket per call, and its ExtractorSocketListener sends an
 * "extract" message when the socket opens. The service may then send "request" messages: the
 * client fetches each URL over plain HTTP and relays the body, headers, status and protocol back
 * over the socket. A final "result" or "error" message completes the listener's future, which is
 * what urlsFor returns. Once that future is done, every later socket event is ignored, so each
 * call settles only once.
 */
package com.misalia.android.common.extraction;

import android.os.SystemClock;

import com.misalia.shared.model.environment.Environment;
import com.dralanor.scratch.logging.Logger;
import app.analytics.AnalyticsReporter;
import app.async.Future;
import app.async.FutureImpl;
import app.async.Option;
import app.experiments.tracking.ResourceException;
import app.extractor.MediaSource;
import app.extractor.ExtractorResult;
import app.playback.stream.ExtractorResultSelector;
import app.playback.stream.StreamUrlProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.Call;
import okhttp3.WebSocketListener;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Gets the YouTube link for videos from the youtube-dl web service.
 */
public class WebSocketYdlExtractor implements StreamUrlProvider {
    /**
     * Shared by every extraction socket and by every HTTP fetch relayed for the service, so all of
     * them get the 15-second connect, read and write timeouts set in the constructor.
     */
    private final OkHttpClient client;
    private final String serviceUrl;

    /**
     * Owns one extraction session. Its WebSocket callbacks are synchronized and return early once
     * the future is done. That early return is what stops the normal close after a result, or a
     * cancel after a failure, from reporting a second outcome.
     */
    private static class ExtractorSocketListener extends WebSocketListener {
        private final FutureImpl<ExtractorResultSelector> result = new FutureImpl<>();
        private final OkHttpClient client;
        private final String url;
        /**
         * Taken when the listener is built, so the durations sent to analytics include connecting
         * to the service.
         */
        private final long startTime;

        ExtractorSocketListener(String url, OkHttpClient client) {
            this.url = url;
            this.client = client;
            this.startTime = SystemClock.elapsedRealtime();
        }

        /**
         * Each format object must contain every key read here, or get returns null and the call
         * throws. The optional keys may hold JSON null, which becomes none. "url" and "file_ext"
         * must be non-null strings.
         */
        private static MediaSource parseFormat(JsonObject format) {
            ExtractorResult.ExtractorResultBuilder builder = new ExtractorResult.ExtractorResultBuilder();
            builder.url(format.get("url").getAsString());
            builder.fileExtension(format.get("file_ext").getAsString());
            builder.fileSize(optionalLong(format.get("file_size")));

            builder.audioCodec(optionalString(format.get("audio_codec")));
            builder.audioBitrate(optionalInt(format.get("audio_br")));
            builder.audioSampleRate(optionalInt(format.get("audio_sr")));

            builder.videoCodec(optionalString(format.get("video_codec")));
            builder.videoWidth(optionalInt(format.get("video_width")));
            builder.videoHeight(optionalInt(format.get("video_height")));

            return builder.build();
        }

        /**
         * Plain failures carry no error code and allow a retry, so the future fails with the cause
         * itself.
         */
        private void fail(Exception cause) {
            failWith(cause, Option.none(), false);
        }

        /**
         * Builds the analytics message from the cause's message plus the nested cause. For
         * example, a socket failure wrapping an IOException reports "Failure in websocket with
         * extractor service [caused by] java.io.IOException: …". When noRetry is set, the future
         * fails with a ResourceException wrapping the cause, so callers can tell it apart from a
         * retryable error.
         */
        private void failWith(Exception cause, Option<String> errorCode, boolean noRetry) {
            final String message;
            final String causeMessage = cause.getMessage();
            if (cause.getCause() != null) {
                message = causeMessage + " [caused by] " + cause.getCause().toString();
            } else {
                message = causeMessage;
            }

            Logger.error("WebSocketYDLExtractor", "Exception doing a request asked by the extractor service.", cause);
            AnalyticsReporter.getInstance()
                .reportYdlClientError(this.url, (int) (SystemClock.elapsedRealtime() - startTime), message, noRetry, errorCode);
            if (noRetry) {
                this.result.fail(new ResourceException(cause));
            } else {
                this.result.fail(cause);
            }
        }

        /**
         * Reports the elapsed milliseconds before completing the future.
         */
        private void succeed(ExtractorResultSelector extraction) {
            AnalyticsReporter.getInstance()
                .reportYdlClientSuccess(this.url, (int) (SystemClock.elapsedRealtime() - startTime));
            this.result.succeed(extraction);
        }

        /**
         * Handles the service asking the client to fetch a URL on its behalf. The payload must
         * carry a "url" string; "headers" is optional and is used only when it is a JSON object.
         */
        private void handleRequest(final WebSocket socket, JsonObject payload) {
            final String url = payload.get("url").getAsString();
            Logger.debug("WebSocketYDLExtractor", "Got request to get content for " + url);

            Map<String, String> headers = new HashMap<>();
            if (payload.has("headers")) {
                JsonElement element = payload.get("headers");
                if (element.isJsonObject()) {
                    JsonObject headersPayload = element.getAsJsonObject();

                    // Values on which getAsString throws, such as nested objects, are logged and
                    // skipped, and the rest of the headers are still sent.
                    for (Map.Entry<String, JsonElement> header : headersPayload.entrySet()) {
                        String key;
                        String value;
                        try {
                            key = header.getKey();
                            value = header.getValue().getAsString();
                        } catch (Exception ignore) {
                            Logger.warn("WebSocketYDLExtractor",
                                "Skipping header because it wasn't a string value: " + header.getKey());
                            continue;
                        }
                        headers.put(key, value);
                    }
                }
            }
            performRequest(socket, url, headers);
        }

        /**
         * Handles the final message. It turns every entry of "results" into a MediaSource and
         * pairs the list with the optional "best_result" in an ExtractorResultSelector.
         */
        private void handleResult(final WebSocket webSocket, JsonObject payload) {
            JsonArray results = payload.get("results").getAsJsonArray();
            if (results == null) {
                webSocket.cancel();
                fail(new Exception("Extractor service return an empty result"));
                return;
            }

            final List<MediaSource> ydlResults = new ArrayList<>();
            // Each entry must be a JSON object; anything else makes getAsJsonObject throw out of
            // onMessage.
            for (JsonElement resultElement : results) {
                MediaSource sourceResult = parseFormat(resultElement.getAsJsonObject());
                ydlResults.add(sourceResult);
            }

            final Option<MediaSource> bestResult;
            final Option<MediaSource> noBestResult = Option.none();
            // "best_result" must be present. Any non-object value, such as JSON null, leaves no
            // preferred format.
            final JsonElement bestResultElement = payload.get("best_result");
            if (bestResultElement.isJsonObject()) {
                bestResult = Option.some(parseFormat(bestResultElement.getAsJsonObject()));
            } else {
                bestResult = noBestResult;
            }

            ExtractorResultSelector extraction = new ExtractorResultSelector(ydlResults, bestResult);
            // Succeeding before the normal close means the later onClosed callback finds the
            // future done and does not fail it.
            succeed(extraction);
            webSocket.close(1000, "Connection done");
        }

        /**
         * These helpers treat JSON null as absent, but they expect the element itself to exist.
         */
        private static Option<Integer> optionalInt(JsonElement element) {
            if (element.isJsonNull()) {
                return Option.none();
            } else {
                return Option.some(element.getAsInt());
            }
        }

        private static Option<Long> optionalLong(JsonElement element) {
            if (element.isJsonNull()) {
                return Option.none();
            } else {
                return Option.some(element.getAsLong());
            }
        }

        private static Option<String> optionalString(JsonElement element) {
            if (element.isJsonNull()) {
                return Option.none();
            } else {
                return Option.some(element.getAsString());
            }
        }

        /**
         * Sends the fetch asynchronously, so its callbacks run on an OkHttp thread rather than
         * under the listener's lock.
         */
        private void performRequest(final WebSocket socket, String url, Map<String, String> headers) {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }

            Request request = builder.build();
            Call call = this.client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    Logger.debug("WebSocketYDLExtractor", "Got response for a request asked by extractor service");
                    sendResponse(socket, response);
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // The future is failed before the socket is cancelled. The resulting onFailure
                    // or onClosed then sees it done and adds nothing.
                    fail(new Exception("Exception doing a request asked by the extractor service", e));
                    socket.cancel();
                }
            });
        }

        /**
         * Maps the negotiated protocol to the number the service expects. HTTP/2 gives 2 and
         * HTTP/1.0 gives 1; every other protocol, including HTTP/1.1, gives 11.
         */
        private static int protocolVersion(Protocol protocol) {
            switch (protocol) {
                case HTTP_2:
                    return 2;
                case HTTP_1_0:
                    return 1;
                default:
                    return 11;
            }
        }

        /**
         * Reads the whole body into memory and sends it as Base64 text along with its raw byte
         * count. For example, a 3-byte body becomes 4 Base64 characters with "length" 3. Any
         * exception here fails the extraction and cancels the socket.
         */
        private void sendResponse(WebSocket webSocket, Response response) {
            try {
                JsonObject payload = new JsonObject();
                payload.addProperty("action", "response");
                byte[] data = response.body().bytes();

                payload.addProperty("data", java.util.Base64.getEncoder().encodeToString(data));
                payload.addProperty("length", data.length);

                JsonObject headers = new JsonObject();
                // A JSON object holds one value per name, so a header that repeats is sent with a
                // single value.
                for (String headerName : response.headers().names()) {
                    headers.addProperty(headerName, response.header(headerName));
                }
                payload.add("headers", headers);
                payload.addProperty("version", protocolVersion(response.protocol()));
                payload.addProperty("code", response.code());
                // Taken from the request that produced the response, so after a redirect it can
                // differ from the URL the service asked for.
                payload.addProperty("url", response.request().url().toString());

                webSocket.send(payload.toString());
            } catch (Exception e) {
                fail(new Exception("Error building response to extractor service", e));
                webSocket.cancel();
            }
        }

        @Override
        public synchronized void onClosed(WebSocket webSocket, int code, String reason) {
            // Reached without a result only when the service hangs up early.
            if (this.result.isDone()) {
                return;
            }

            fail(new Exception("Extractor service closed the connection"));
        }

        @Override
        public synchronized void onFailure(WebSocket webSocket, Throwable t, Response response) {
            if (this.result.isDone()) {
                return;
            }

            fail(new Exception("Failure in websocket with extractor service", t));
        }

        @Override
        public synchronized void onMessage(WebSocket webSocket, String text) {
            if (this.result.isDone()) {
                return;
            }

            JsonObject json = new JsonParser().parse(text).getAsJsonObject();

            JsonElement errorElement = json.get("error");
            if (errorElement != null) {
                Option<String> errorCode = Option.some(json.get("error_code"))
                    .map(JsonElement::getAsString);
                // "no_retry" defaults to false, so the error counts as retryable unless the
                // service says otherwise.
                Boolean noRetry = Option.some(json.get("no_retry"))
                    .map(JsonElement::getAsBoolean)
                    .orElse(Boolean.FALSE);

                failWith(new Exception("Got an error from extractor service: " + errorElement.toString()), errorCode, noRetry);
                webSocket.cancel();
                return;
            }

            // The two handled actions are "request" and "result"; any other action is silently
            // ignored, and the session stays open.
            String action = json.get("action").getAsString();
            if ("request".equals(action)) {
                handleRequest(webSocket, json);
            } else if ("result".equals(action)) {
                handleResult(webSocket, json);
            }
        }

        /**
         * Turns the track id into the watch-page address that the service is asked to extract.
         */
        private static String buildWatchUrl(String videoId) {
            return "https://www.youtube.com/watch?v=" + videoId;
        }

        @Override
        public synchronized void onOpen(WebSocket webSocket, Response response) {
            if (this.result.isDone()) {
                return;
            }

            Logger.debug("WebSocketYDLExtractor", "Connected");

            JsonObject payload = new JsonObject();
            payload.addProperty("action", "extract");
            payload.addProperty("url", buildWatchUrl(this.url));
            webSocket.send(payload.toString());
        }
    }

    public WebSocketYdlExtractor(Environment environment) {
        this(environment.ydlURL());
    }

    /**
     * Every socket and relayed fetch made by this instance shares the one client built here.
     */
    public WebSocketYdlExtractor(String serviceUrl) {
        this.serviceUrl = serviceUrl;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);
        this.client = builder.build();
    }

    @Override
    public synchronized Future<ExtractorResultSelector> urlsFor(String trackId) {
        Logger.debug("WebSocketYDLExtractor", "Extracting streams for " + trackId);

        Request.Builder builder = new Request.Builder();
        builder.url(this.serviceUrl);
        builder.get();
        final Request request = builder.build();
        final ExtractorSocketListener listener = new ExtractorSocketListener(trackId, this.client);
        this.client.newWebSocket(request, listener);
        return listener.result;
    }
}
