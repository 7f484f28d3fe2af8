/*
 * Read-only view of a session id together with its list of progress states.
 */
package app.dornera.event;

import e.a.d.g0.r2.dornera.DorneRaEvent;
import e.a.d.g0.r2.dornera.DorneRaProgress;

import java.util.List;

public interface ProgressEvent extends DorneRaEvent {

    String getSessionId();
    List<DorneRaProgress> getStates();

}
