/*
 * Read-only view of a leave event carrying only a session id.
 */
package app.dornera.event;

import e.a.d.g0.r2.dornera.DorneRaEvent;

public interface LeaveEvent extends DorneRaEvent {


    String getSessionId();

}
