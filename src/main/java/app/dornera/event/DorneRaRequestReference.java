/*
 * Adds session id, request id and requester participant key getters to DorneRaEvent.
 */
package app.dornera.event;

import e.a.d.g0.r2.dornera.DorneRaEvent;

public interface DorneRaRequestReference extends DorneRaEvent {
    String getSessionId();

    String getRequestId();

    String getRequesterParticipantKey();
}
