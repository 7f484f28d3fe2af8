/*
 * Adds a session id and a string-to-Double offsets map to DorneRaEvent.
 */
package app.dornera.event;

import e.a.d.g0.r2.dornera.DorneRaEvent;

import java.util.Map;

public interface DorneRaResultsEvent extends DorneRaEvent {
    String getSessionId();

    Map<String, Double> getOffsets();
}
