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
import app.core.model.media.MediaSourceImpl;
import app.playback.stream.ExtractorResultSelector;
import app.playback.stream.StreamUrlProvider;
import e.c.b.g_2;
import e.c.b.j_2;
import e.c.b.m;
import e.c.b.o;
import e.e.a.b_2;

import j.a0;
import j.e0;
import j.e_2;
import j.f0;
import j.f_2;
import j.v;
import j.w;
import j.y;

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
    private final v client;
    private final String serviceUrl;

    private static class ExtractorSocketListener extends f0 {
        private final FutureImpl<ExtractorResultSelector> result = new FutureImpl<>();
        private final v client;
        private final String url;
        private final long startTime;

        ExtractorSocketListener(String url, v client) {
            this.url = url;
            this.client = client;
            this.startTime = SystemClock.elapsedRealtime();
        }

        private static MediaSource parseFormat(m format) {
            MediaSourceImpl.ExtractorResultBuilder builder = new MediaSourceImpl.ExtractorResultBuilder();
            builder.url2(format.z("url").n());
            builder.fileExtension(format.z("file_ext").n());
            builder.fileSize(optionalLong(format.z("file_size")));

            builder.audioCodec(optionalString(format.z("audio_codec")));
            builder.audioBitrate(optionalInt(format.z("audio_br")));
            builder.audioSampleRate(optionalInt(format.z("audio_sr")));

            builder.videoCodec(optionalString(format.z("video_codec")));
            builder.videoWidth(optionalInt(format.z("video_width")));
            builder.videoHeight(optionalInt(format.z("video_height")));

            return builder.build();
        }

        private void fail(Exception cause) {
            failWith(cause, Option.none(), false);
        }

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

        private void succeed(ExtractorResultSelector extraction) {
            AnalyticsReporter.getInstance()
                .reportYdlClientSuccess(this.url, (int) (SystemClock.elapsedRealtime() - startTime));
            this.result.succeed(extraction);
        }

        private void handleRequest(final e0 socket, m payload) {
            final String url = payload.z("url").n();
            Logger.debug("WebSocketYDLExtractor", "Got request to get content for " + url);

            Map<String, String> headers = new HashMap<>();
            if (payload.A("headers")) {
                j_2 element = payload.z("headers");
                if (element.s()) {
                    m headersPayload = element.h();

                    for (Map.Entry<String, j_2> header : headersPayload.y()) {
                        String key;
                        String value;
                        try {
                            key = header.getKey();
                            value = header.getValue().n();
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

        private void handleResult(final e0 webSocket, m payload) {
            g_2 results = payload.z("results").e();
            if (results == null) {
                webSocket.cancel();
                fail(new Exception("Extractor service return an empty result"));
                return;
            }

            final List<MediaSource> ydlResults = new ArrayList<>();
            for (j_2 resultElement : results) {
                MediaSource sourceResult = parseFormat(resultElement.h());
                ydlResults.add(sourceResult);
            }

            final Option<MediaSource> bestResult;
            final Option<MediaSource> noBestResult = Option.none();
            final j_2 bestResultElement = payload.z("best_result");
            if (bestResultElement.s()) {
                bestResult = Option.some(parseFormat(bestResultElement.h()));
            } else {
                bestResult = noBestResult;
            }

            ExtractorResultSelector extraction = new ExtractorResultSelector(ydlResults, bestResult);
            succeed(extraction);
            webSocket.d(1000, "Connection done");
        }

        private static Option<Integer> optionalInt(j_2 element) {
            if (element.r()) {
                return Option.none();
            } else {
                return Option.some(element.d());
            }
        }

        private static Option<Long> optionalLong(j_2 element) {
            if (element.r()) {
                return Option.none();
            } else {
                return Option.some(element.k());
            }
        }

        private static Option<String> optionalString(j_2 element) {
            if (element.r()) {
                return Option.none();
            } else {
                return Option.some(element.n());
            }
        }

        private void performRequest(final e0 socket, String url, Map<String, String> headers) {
            y.a builder = new y.a();
            builder.l(url);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.a(header.getKey(), header.getValue());
            }

            y request = builder.b();
            e_2 call = this.client.b(request);
            call.j(new f_2() {
                @Override
                public void a(e_2 call, a0 response) {
                    Logger.debug("WebSocketYDLExtractor", "Got response for a request asked by extractor service");
                    sendResponse(socket, response);
                }

                @Override
                public void b(e_2 call, IOException e) {
                    fail(new Exception("Exception doing a request asked by the extractor service", e));
                    socket.cancel();
                }
            });
        }

        private static int protocolVersion(w protocol) {
            switch (protocol) {
                case HTTP_2:
                    return 2;
                case HTTP_1_0:
                    return 1;
                default:
                    return 11;
            }
        }

        private void sendResponse(e0 webSocket, a0 response) {
            try {
                m payload = new m();
                payload.x("action", "response");
                byte[] data = response.a().h();

                payload.x("data", b_2.a(data));
                payload.w("length", data.length);

                m headers = new m();
                for (String headerName : response.A().d()) {
                    headers.x(headerName, response.q(headerName));
                }
                payload.v("headers", headers);
                payload.w("version", protocolVersion(response.O()));
                payload.w("code", response.j());
                payload.x("url", response.S().i().toString());

                webSocket.send(payload.toString());
            } catch (Exception e) {
                fail(new Exception("Error building response to extractor service", e));
                webSocket.cancel();
            }
        }

        @Override
        public synchronized void onClosed(e0 webSocket, int code, String reason) {
            if (this.result.isDone()) {
                return;
            }

            fail(new Exception("Extractor service closed the connection"));
        }

        @Override
        public synchronized void onFailure(e0 webSocket, Throwable t, a0 response) {
            if (this.result.isDone()) {
                return;
            }

            fail(new Exception("Failure in websocket with extractor service", t));
        }

        @Override
        public synchronized void onMessage(e0 webSocket, String text) {
            if (this.result.isDone()) {
                return;
            }

            m json = new o().a(text).h();

            j_2 errorElement = json.z("error");
            if (errorElement != null) {
                Option<String> errorCode = Option.some(json.z("error_code"))
                    .map(j_2::n);
                Boolean noRetry = Option.some(json.z("no_retry"))
                    .map(j_2::c)
                    .orElse(Boolean.FALSE);

                failWith(new Exception("Got an error from extractor service: " + errorElement.toString()), errorCode, noRetry);
                webSocket.cancel();
                return;
            }

            String action = json.z("action").n();
            if ("request".equals(action)) {
                handleRequest(webSocket, json);
            } else if ("result".equals(action)) {
                handleResult(webSocket, json);
            }
        }

        private static String buildWatchUrl(String videoId) {
            return "https://www.youtube.com/watch?v=" + videoId;
        }

        @Override
        public synchronized void onOpen(e0 webSocket, a0 response) {
            if (this.result.isDone()) {
                return;
            }

            Logger.debug("WebSocketYDLExtractor", "Connected");

            m payload = new m();
            payload.x("action", "extract");
            payload.x("url", buildWatchUrl(this.url));
            webSocket.send(payload.toString());
        }
    }

    public WebSocketYdlExtractor(Environment environment) {
        this(environment.ydlURL());
    }

    public WebSocketYdlExtractor(String serviceUrl) {
        this.serviceUrl = serviceUrl;

        v.b_2 builder = new v.b_2();
        builder.e(15, TimeUnit.SECONDS);
        builder.j(15, TimeUnit.SECONDS);
        builder.i(15, TimeUnit.SECONDS);
        this.client = builder.c();
    }

    @Override
    public synchronized Future<ExtractorResultSelector> urlsFor(String trackId) {
        Logger.debug("WebSocketYDLExtractor", "Extracting streams for " + trackId);

        y.a builder = new y.a();
        builder.l(this.serviceUrl);
        builder.e();
        final y request = builder.b();
        final ExtractorSocketListener listener = new ExtractorSocketListener(trackId, this.client);
        this.client.v(request, listener);
        return listener.result;
    }
}
