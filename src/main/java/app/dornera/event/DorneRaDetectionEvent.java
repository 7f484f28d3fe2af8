/*
 * Adds getters for a session id and a list of DorneRaResult to DorneRaEvent.
 */
package app.dornera.event;

import e.a.d.g0.r2.dornera.DorneRaEvent;
import e.a.d.g0.r2.dornera.DorneRaResult;

import java.util.List;

public interface DorneRaDetectionEvent extends DorneRaEvent {
    String getSessionId();

    List<DorneRaResult> getDetections();
}
