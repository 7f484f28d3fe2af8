package com.misalia.shared.payload;

import com.dralanor.scratch.model.SCRATCHModel;

/**
 * What a host sends to create a party: its code, the host name shown to guests and the device id.
 */
@SCRATCHModel
public interface CreatePartyPayload {

    public abstract String code();

    public abstract String hostName();

    public abstract String deviceId();

}
