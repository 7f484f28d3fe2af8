/*
 * Read-only view of a session id and the list of speakers in that session.
 */
package app.dornera.event;

import com.misalia.shared.model.dornera.DorneRaSpeaker;
import e.a.d.g0.r2.dornera.DorneRaEvent;

import java.util.List;

public interface SpeakersEvent extends DorneRaEvent {


    String getSessionId();
    List<DorneRaSpeaker> getSpeakers();

}
