package app.party;

import com.dralanor.scratch.dispatch.ServiceError;

/**
 * Error fetchParty reports when the party asks for a newer app version than this install.
 */
public class VersionCheckFailed implements ServiceError {
    @Override
    public int getCode() {
        return 426;
    }

    @Override
    public String getMessage() {
        return "Can't join party, it needs a newer app version";
    }

    @Override
    public String getDomain() {
        return "";
    }
}
