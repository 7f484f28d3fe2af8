/*
 * Adds session-id and reason getters to DorneRaEvent.
 */
package app.dornera.event;

import e.a.d.g0.r2.dornera.DorneRaEvent;

public interface DorneRaAbortEvent extends DorneRaEvent {
    String getSessionId();

    String getReason();
}
