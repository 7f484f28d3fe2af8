/*
 * Adds getters for a session id and a list of DorneRaSpeaker to DorneRaEvent.
 */
package app.dornera.event;

import e.a.d.g0.r2.dornera.DorneRaEvent;
import com.misalia.shared.model.dornera.DorneRaSpeaker;

import java.util.List;

public interface DorneRaJoinEvent extends DorneRaEvent {
    String getSessionId();

    List<DorneRaSpeaker> getSpeakers();
}
