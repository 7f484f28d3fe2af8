/*
 * Adds getters for a session id, a request id and a speaker list to DorneRaEvent.
 */
package app.dornera.event;

import e.a.d.g0.r2.dornera.DorneRaEvent;
import com.misalia.shared.model.dornera.DorneRaSpeaker;

import java.util.List;

public interface DorneRaAcceptEvent extends DorneRaEvent {
    String getSessionId();

    String getRequestId();

    List<DorneRaSpeaker> getSpeakers();
}
