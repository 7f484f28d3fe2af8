/*
 * Describes an aborted request by its request id and reason.
 */
package app.dornera.event;

import e.a.d.g0.r2.dornera.DorneRaEvent;

public interface DorneRaRequestAbortedEvent extends DorneRaEvent {

    String getRequestId();

    String getReason();
}
