/*
 * Implements every RequestListener callback with an empty body, so it can be supplied wherever a
 * listener must exist but nothing should happen on any request event. UrlConnectionExecutor calls
 * the request's listener without a null check, so a listener of this kind keeps those calls
 * harmless.
 */
package logging;

import lib.http.request.Request;
import lib.http.request.RequestListener;

import java.util.List;
import java.util.Map;

public class EmptyRequestListener implements RequestListener {

    @Override
    public void beforeRequest(Request request) {

    }

    @Override
    public void onErrorResponse(Request request, int code, String responseMessage, Map<String, List<String>> headers, byte[] body) {

    }

    @Override
    public void onCommunicationError(Request request, Throwable e) {

    }

    @Override
    public void onSuccessResponse(Request request, int code, String responseMessage, Map<String, List<String>> headers) {

    }

    @Override
    public void onException(Request request, Throwable e) {

    }

}
