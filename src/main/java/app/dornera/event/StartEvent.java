/*
 * Read-only view of session id, request id and reference participant key.
 */
package app.dornera.event;

import e.a.d.g0.r2.dornera.DorneRaEvent;

public interface StartEvent extends DorneRaEvent {


    String getSessionId();
    String getRequestId();
    String getReferenceParticipantKey();

}
