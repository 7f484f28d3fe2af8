/*
 * Contract for sending a Request and getting its Response, and for cancelling one that is still in
 * progress.
 */
package transport;

import lib.http.request.Request;
import errors.RequestException;
import errors.ServerErrorException;

public interface RequestExecutor {

    Response execute(Request request) throws RequestException, ServerErrorException, InterruptedException;

    void cancel(Request request);

}
