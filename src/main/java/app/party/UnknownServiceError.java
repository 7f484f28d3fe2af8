package app.party;

import com.dralanor.scratch.dispatch.ServiceError;

public class UnknownServiceError implements ServiceError {
    @Override
    public int getCode() {
        // The code is fixed at 1000. The message and domain are always null, so callers must allow for
        // null.
        return 1000;
    }

    @Override
    public String getMessage() {
        return null;
    }

    @Override
    public String getDomain() {
        return null;
    }
}
