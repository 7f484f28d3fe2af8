/*
 * Turns request lifecycle events into text messages and passes them to a pluggable Logger, writing
 * only the events whose LogCategory is in the active set. Each callback builds its own
 * StringBuilder and emits one message per enabled category. appendLinePrefix opens each message
 * with a request id derived from the Request object's identity, then puts every field on its own
 * tab-indented line. Header maps from requests and responses are flattened into "name: value"
 * lines and sorted before they are written.
 */
package logging;

import lib.http.request.Request;
import lib.http.request.RequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LoggingListener implements RequestListener {

    /**
     * Used until setCategories is called: exceptions, communication errors and error status codes.
     * It is wrapped as unmodifiable, so the shared set cannot be changed through one instance.
     */
    private static final Set<LogCategory> defaultCategories;

    static {
        Set<LogCategory> categories = new HashSet<LogCategory>();
        categories.add(LogCategory.EXCEPTIONS);
        categories.add(LogCategory.COMMUNICATION_ERRORS);
        categories.add(LogCategory.ERROR_RESPONSE_STATUS_CODE);
        defaultCategories = Collections.unmodifiableSet(categories);
    }

    public interface Logger {

        void error(String tag, String message);

        void errorWithCause(String tag, String message, Throwable e);

        void info(String tag, String message);

    }

    public enum LogCategory {
        EXCEPTIONS, COMMUNICATION_ERRORS, ERROR_RESPONSE_STATUS_CODE, ERROR_RESPONSE_HEADERS, ERROR_RESPONSE_BODY,
        SUCCESS_RESPONSE_STATUS_CODE, SUCCESS_RESPONSE_HEADERS,
        BEFORE_REQUEST_URL, BEFORE_REQUEST_HEADERS
    }

    /**
     * Passed as the tag on every Logger call, so all messages from any instance share one tag.
     */
    private static String className = LoggingListener.class.getName();

    /**
     * Each callback checks this set before building any text, so disabled categories cost only a
     * lookup.
     */
    private Set<LogCategory> categories = defaultCategories;

    private final Logger logger;

    public LoggingListener(Logger logger) {
        this.logger = logger;
    }

    private void appendField(StringBuilder builder, Request request, String label, String value) {
        appendLinePrefix(builder, request);
        builder.append(label).append(": ").append(value);
    }

    /**
     * Only an empty builder gets the request id, so the id appears once at the start of a message
     * and every later field starts on a new indented line. For example, appendField on an empty
     * builder with label "REQUESTING URL" gives "[REQUEST ID: <hex>] " followed by a newline, a
     * tab and "REQUESTING URL: " plus the URL.
     */
    private void appendLinePrefix(StringBuilder builder, Request request) {
        if (builder.length() == 0) {
            appendRequestId(builder, request);
        }
        builder.append("\n\t");
    }

    /**
     * identityHashCode stays fixed for the lifetime of an object, so every message logged for the
     * same Request object shows the same hex id.
     */
    private void appendRequestId(StringBuilder builder, Request request) {
        builder.append("[").append("REQUEST ID: ").append(Integer.toHexString(System.identityHashCode(request))).append("] ");
    }

    @Override
    public void beforeRequest(Request request) {
        if (categories.contains(LogCategory.BEFORE_REQUEST_URL)) {
            StringBuilder builder = new StringBuilder();
            appendField(builder, request, "REQUESTING URL", request.getUrl());
            logger.info(className, builder.toString());
        }
        if (categories.contains(LogCategory.BEFORE_REQUEST_HEADERS)) {
            StringBuilder builder = new StringBuilder();
            // The header block carries the id of this request.
            logger.info(className, appendRequestHeaders(builder, request, request.getHeaders()));
        }
    }

    @Override
    public void onErrorResponse(Request request, int code, String responseMessage, Map<String, List<String>> headers, byte[] body) {
        if (categories.contains(LogCategory.ERROR_RESPONSE_STATUS_CODE)) {
            StringBuilder builder = new StringBuilder();
            appendResponseStatus(builder, request, code, responseMessage);
            logger.error(className, builder.toString());
        }
        if (categories.contains(LogCategory.ERROR_RESPONSE_HEADERS)) {
            StringBuilder builder = new StringBuilder();
            logger.error(className, appendResponseHeaders(builder, request, headers));
        }
        // The body bytes are decoded with the platform default charset and placed between arrow
        // markers, so the start and end of the body can be seen even when it is empty.
        if (categories.contains(LogCategory.ERROR_RESPONSE_BODY)) {
            StringBuilder builder = new StringBuilder();
            appendLinePrefix(builder, request);
            logger.error(className, builder.append("RESPONSE BODY -->").append(new String(body)).append("<-- RESPONSE BODY").toString());
        }
    }

    /**
     * Writes the exception class, its message and the URL as separate lines. Only the stack trace
     * flag chooses between errorWithCause and plain error.
     */
    private void logException(Request request, Throwable e, boolean printStackTrace) {
        if (categories.contains(LogCategory.EXCEPTIONS)) {
            StringBuilder builder = new StringBuilder();
            appendField(builder, request, "REQUEST EXCEPTION", e.getClass().getName());
            appendField(builder, request, "MESSAGE", e.getMessage());
            appendField(builder, request, "REQUESTED URL", request.getUrl());
            if (printStackTrace) {
                logger.errorWithCause(className, builder.toString(), e);
            } else {
                logger.error(className, builder.toString());
            }
        }
    }

    @Override
    public void onCommunicationError(Request request, Throwable e) {
        // This path needs both COMMUNICATION_ERRORS and, inside logException, EXCEPTIONS. Removing
        // either one silences communication errors, and they are logged without a stack trace.
        if (categories.contains(LogCategory.COMMUNICATION_ERRORS)) {
            logException(request, e, false);
        }
    }

    @Override
    public void onSuccessResponse(Request request, int code, String responseMessage, Map<String, List<String>> headers) {
        if (categories.contains(LogCategory.SUCCESS_RESPONSE_STATUS_CODE)) {
            StringBuilder builder = new StringBuilder();
            appendResponseStatus(builder, request, code, responseMessage);
            logger.info(className, builder.toString());
        }
        if (categories.contains(LogCategory.SUCCESS_RESPONSE_HEADERS)) {
            StringBuilder builder = new StringBuilder();
            appendResponseHeaders(builder, request, headers);
            logger.info(className, builder.toString());
        }
    }

    @Override
    public void onException(Request request, Throwable e) {
        if (categories.contains(LogCategory.EXCEPTIONS)) {
            // General exceptions are logged with their cause, so the Logger gets the stack trace.
            logException(request, e, true);
        }
    }

    /**
     * Writes the status code and message after the response label, then the requested URL as a
     * separate line.
     */
    private void appendResponseStatus(StringBuilder builder, Request request, int code, String responseMessage) {
        appendField(builder, request, "RESPONSE: ", "");
        builder.append(code).append(" ").append(responseMessage);
        appendField(builder, request, "REQUESTED URL", request.getUrl());
    }

    private String appendRequestHeaders(StringBuilder builder, Request request, Map<String, String> headers) {
        List<String> headerList = new ArrayList<String>();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            headerList.add(entry.getKey() + ": " + entry.getValue());
        }
        return appendHeaderList(builder, request, headerList);
    }

    /**
     * Headers with several values become several lines, one per value. For example, two Set-Cookie
     * values give two "Set-Cookie: ..." entries.
     */
    private String appendResponseHeaders(StringBuilder builder, Request request, Map<String, List<String>> headers) {
        List<String> headerList = new ArrayList<String>();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            String headerName = entry.getKey();
            for (String headerValue : entry.getValue()) {
                headerList.add(headerName + ": " + headerValue);
            }
        }
        return appendHeaderList(builder, request, headerList);
    }

    private String appendHeaderList(StringBuilder builder, Request request, List<String> headerList) {
        // Sorting the "name: value" strings makes the output order independent of the order the
        // map iterates in.
        Collections.sort(headerList);
        appendLinePrefix(builder, request);
        builder.append("HEADERS -->");
        for (String header : headerList) {
            appendLinePrefix(builder, request);
            builder.append(header);
        }
        appendLinePrefix(builder, request);
        builder.append("<-- HEADERS");
        return builder.toString();
    }

    /**
     * Keeps a reference to the caller's set rather than a copy, so later changes the caller makes
     * to that set affect which events are logged.
     */
    public void setCategories(Set<LogCategory> categories) {
        this.categories = categories;
    }

}
