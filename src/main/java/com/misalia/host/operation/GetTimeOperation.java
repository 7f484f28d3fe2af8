/*
 * Answers with the server's reference time as a JSON object with a single time field; for a
 * reference time of 1500 the body is {"time":1500}. It needs no party lookup, so it passes a null
 * party finder to the base class, and getPartyByCode cannot be used here.
 */
package com.misalia.host.operation;

import com.misalia.host.model.Request;
import com.misalia.host.model.RequestResponse;
import com.misalia.host.model.ResponseCallback;
import com.misalia.shared.timesync.ReferenceTimeProvider;

public class GetTimeOperation extends RequestOperation {

    private final ReferenceTimeProvider referenceTimeProvider;

    public GetTimeOperation(Request request, ReferenceTimeProvider referenceTimeProvider) {
        super(request, null);
        this.referenceTimeProvider = referenceTimeProvider;
    }

    @Override
    public void execute(final ResponseCallback callback) {
        long time = referenceTimeProvider.referenceTime();
        String body = "{\"time\":" + time + "}";
        callback.callback(new RequestResponse(HTTPCode.OK, body));
    }

}
