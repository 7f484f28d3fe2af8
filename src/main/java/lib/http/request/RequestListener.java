package lib.http.request;

import java.util.List;
import java.util.Map;

/**
 * Told about each step of a Request, to log or report it. The executor calls it without null
 * checks, so a request always carries one.
 */
public interface RequestListener {

    void beforeRequest(Request request);

    void onErrorResponse(Request request, int code, String responseMessage, Map<String, List<String>> headers, byte[] body);

    void onCommunicationError(Request request, Throwable e);

    void onSuccessResponse(Request request, int code, String responseMessage, Map<String, List<String>> headers);

    void onException(Request request, Throwable e);

}
