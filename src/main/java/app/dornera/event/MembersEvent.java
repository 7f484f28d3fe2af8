/*
 * Read-only view of a session's participant list, named by session id.
 */
package app.dornera.event;

import e.a.d.g0.r2.dornera.DorneRaEvent;

import java.util.List;

public interface MembersEvent extends DorneRaEvent {


    String getSessionId();
    List<String> participants();



}
