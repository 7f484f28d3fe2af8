/*
 * Logs the stages of an HTTP request (before sending, success response, error response,
 * exceptions) to a pluggable LoggerAdapter, emitting only the stages whose LoggingPart is in the
 * enabled set. Each stage builds its text in a fresh StringBuilder, so the first appendLinePrefix
 * call writes the request id and every later line starts with a newline and tab. All lines of one
 * request carry the same id, because it comes from the request object's identity hash. Header
 * lists are flattened to "key: value" strings, sorted, and wrapped between HEADERS markers.
 */
package com.dralanor.gohttp.log;

import com.dralanor.gohttp.LogStrategy;
import com.dralanor.gohttp.GoRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SimpleLogStrategy implements LogStrategy {

    /**
     * Parts logged until setLoggingParts is called: exceptions, communication errors and error
     * status codes, held in an unmodifiable set.
     */
    private static final Set<LoggingPart> DEFAULT_LOGGING_PARTS;

    static {
        Set<LoggingPart> defaultLoggingParts = new HashSet<SimpleLogStrategy.LoggingPart>();
        defaultLoggingParts.add(LoggingPart.EXCEPTIONS);
        defaultLoggingParts.add(LoggingPart.COMMUNICATION_ERRORS);
        defaultLoggingParts.add(LoggingPart.ERROR_RESPONSE_STATUS_CODE);
        DEFAULT_LOGGING_PARTS = Collections.unmodifiableSet(defaultLoggingParts);
    }

    /**
     * Tag passed with every message: this class's fully qualified name.
     */
    private static String TAG = SimpleLogStrategy.class.getName();

    private final LoggerAdapter logSink;

    /**
     * Read on every log call, so a null set makes the next log call throw NullPointerException.
     */
    private Set<LoggingPart> enabledParts = DEFAULT_LOGGING_PARTS;

    public SimpleLogStrategy(LoggerAdapter logSink) {
        this.logSink = logSink;
    }

    /**
     * Stores the given set reference as-is, so later changes to that set take effect on the next
     * log call.
     */
    public void setLoggingParts(Set<LoggingPart> loggingParts) {
        this.enabledParts = loggingParts;
    }

    /**
     * Emits the URL and the request headers as two separate messages, each with its own request id
     * prefix.
     */
    @Override
    public void logBeforeSendingRequest(GoRequest request) {
        if (enabledParts.contains(LoggingPart.BEFORE_REQUEST_URL)) {
            StringBuilder sb = new StringBuilder();
            appendSection(sb, request, "REQUESTING URL", request.getUrl());

            logSink.i(TAG, sb.toString());
        }

        if (enabledParts.contains(LoggingPart.BEFORE_REQUEST_HEADERS)) {
            StringBuilder sb = new StringBuilder();
            // formatRequestHeaders returns the finished text, so no separate toString call is
            // needed here.
            logSink.i(TAG, formatRequestHeaders(sb, request, request.getHeaders()));
        }
    }

    @Override
    public void logSuccessResponseReceived(GoRequest request, int responseCode, String responseMessage,
            Map<String, List<String>> responseHeaders) {
        if (enabledParts.contains(LoggingPart.SUCCESS_RESPONSE_STATUS_CODE)) {
            StringBuilder sb = new StringBuilder();
            appendResponseStatus(sb, request, responseCode, responseMessage);

            logSink.i(TAG, sb.toString());
        }

        if (enabledParts.contains(LoggingPart.SUCCESS_RESPONSE_HEADERS)) {
            StringBuilder sb = new StringBuilder();
            formatResponseHeaders(sb, request, responseHeaders);

            logSink.i(TAG, sb.toString());
        }
    }

    /**
     * Each enabled part goes to the error overloads as its own message: status, headers, then
     * body.
     */
    @Override
    public void logErrorResponseReceived(GoRequest request, int responseCode, String statusMessage,
            Map<String, List<String>> responseHeaders, byte[] responseBody) {
        if (enabledParts.contains(LoggingPart.ERROR_RESPONSE_STATUS_CODE)) {
            StringBuilder sb = new StringBuilder();
            appendResponseStatus(sb, request, responseCode, statusMessage);

            logSink.e(TAG, sb.toString());
        }

        if (enabledParts.contains(LoggingPart.ERROR_RESPONSE_HEADERS)) {
            StringBuilder sb = new StringBuilder();
            formatResponseHeaders(sb, request, responseHeaders);

            logSink.e(TAG, sb.toString());
        }

        if (enabledParts.contains(LoggingPart.ERROR_RESPONSE_BODY)) {
            StringBuilder sb = new StringBuilder();
            appendLinePrefix(sb, request);
            // The body bytes are decoded with the platform default charset and placed between the
            // two markers without line breaks.
            sb.append("RESPONSE BODY -->").append(new String(responseBody)).append("<-- RESPONSE BODY");

            logSink.e(TAG, sb.toString());
        }
    }

    @Override
    public void logException(GoRequest request, Throwable exception) {
        if (enabledParts.contains(LoggingPart.EXCEPTIONS)) {
            logThrowable(request, exception, true);
        }
    }

    /**
     * logThrowable checks EXCEPTIONS again, so communication errors are logged only when both
     * COMMUNICATION_ERRORS and EXCEPTIONS are enabled; no throwable is passed, so no stack trace
     * is attached.
     */
    @Override
    public void logCommunicationException(GoRequest request, Throwable exception) {
        if (enabledParts.contains(LoggingPart.COMMUNICATION_ERRORS)) {
            logThrowable(request, exception, false);
        }
    }

    /**
     * Appends one "key: value" line; a null value is appended as the text "null".
     */
    private void appendSection(StringBuilder sb, GoRequest request, String key, String value) {
        appendLinePrefix(sb, request);
        sb.append(key);
        sb.append(": ");
        sb.append(value);
    }

    /**
     * Builds the status line (code, space, message) and then a second line holding the requested
     * URL.
     */
    private void appendResponseStatus(StringBuilder sb, GoRequest request, int responseCode, String statusMessage) {
        appendSection(sb, request, "RESPONSE: ", "");
        sb.append(responseCode);
        sb.append(" ");
        sb.append(statusMessage);
        appendSection(sb, request, "REQUESTED URL", request.getUrl());
    }

    // Starts a new log line; the first line of a message carries the request id.
    private void appendLinePrefix(StringBuilder sb, GoRequest request) {
        if (sb.length() == 0) {
            appendRequestId(sb, request);
        }
        // The tab also indents the first line, so the id sits alone, e.g. "[REQUEST ID: 1f]
        // \n\tREQUESTING URL: <url>".
        sb.append("\n\t");
    }

    /**
     * A header with several values yields one "key: value" entry per value.
     */
    private String formatResponseHeaders(StringBuilder sb, GoRequest request,
            Map<String, List<String>> responseHeaders) {
        List<String> headers = new ArrayList<String>();
        for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
            String key = entry.getKey();
            for (String value : entry.getValue()) {
                headers.add(key + ": " + value);
            }
        }
        return formatHeaderList(sb, request, headers);
    }

    private String formatRequestHeaders(StringBuilder sb, GoRequest request, Map<String, String> requestHeaders) {
        List<String> headers = new ArrayList<String>();
        for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
            headers.add(entry.getKey() + ": " + entry.getValue());
        }
        return formatHeaderList(sb, request, headers);
    }

    private String formatHeaderList(StringBuilder sb, GoRequest request, List<String> headers) {
        // Sorting the full "key: value" strings orders headers by name and then by value,
        // independent of map iteration order.
        Collections.sort(headers);
        appendLinePrefix(sb, request);
        sb.append("HEADERS -->");
        for (String header : headers) {
            appendLinePrefix(sb, request);
            sb.append(header);
        }
        appendLinePrefix(sb, request);
        sb.append("<-- HEADERS");
        return sb.toString();
    }

    private void logThrowable(GoRequest request, Throwable exception, boolean showStackTrace) {
        if (enabledParts.contains(LoggingPart.EXCEPTIONS)) {
            StringBuilder sb = new StringBuilder();
            appendSection(sb, request, "REQUEST EXCEPTION", exception.getClass().getName());
            appendSection(sb, request, "MESSAGE", exception.getMessage());
            appendSection(sb, request, "REQUESTED URL", request.getUrl());

            // Only logException asks for the throwable to be passed along with the message.
            if (showStackTrace) {
                logSink.e(TAG, sb.toString(), exception);
            } else {
                logSink.e(TAG, sb.toString());
            }
        }
    }

    private void appendRequestId(StringBuilder sb, GoRequest request) {
        sb.append("[REQUEST ID: ");
        // The identity hash is stable for one request object, which ties its messages together,
        // but two requests can share a value.
        sb.append(Integer.toHexString(System.identityHashCode(request)));
        sb.append("] ");
    }

    /**
     * The i method receives the before-request and success messages; both e overloads receive
     * error-path messages.
     */
    public interface LoggerAdapter {
        void i(String tag, String message);

        void e(String tag, String message, Throwable tr);

        void e(String tag, String message);
    }

    /**
     * Each constant switches one block of output on; EXCEPTIONS also gates COMMUNICATION_ERRORS
     * output.
     */
    public static enum LoggingPart {
        EXCEPTIONS,
        COMMUNICATION_ERRORS,
        ERROR_RESPONSE_STATUS_CODE,
        ERROR_RESPONSE_HEADERS,
        ERROR_RESPONSE_BODY,
        SUCCESS_RESPONSE_STATUS_CODE,
        SUCCESS_RESPONSE_HEADERS,
        BEFORE_REQUEST_URL,
        BEFORE_REQUEST_HEADERS
    }
}
