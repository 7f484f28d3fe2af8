/*
 * Read-only view of a session id and its speakers, the same shape as SpeakersEvent.
 */
package app.dornera.event;

import com.misalia.shared.model.dornera.DorneRaSpeaker;
import e.a.d.g0.r2.dornera.DorneRaEvent;

import java.util.List;

public interface SpeakersSessionEvent extends DorneRaEvent {



    String getSessionId();
    List<DorneRaSpeaker> getSpeakers();

}
