package app.dornera;

import app.async.Future;
import app.async.ImmutableList;
import app.async.Observable;

import java.util.List;

/**
 * Multi sync source
 */
public interface DorneRaSource {

    /**
     * @return Stream of speakers
     */
    Observable<ImmutableList<Speaker>> getSpeakersStream();

    /**
     * @return result future of the list
     */
    Future<ImmutableList<Speaker>> getSpeakersResult();

    void setRecipients(List<String> participants);

    /**
     * Returns nothing, so completion of the stop cannot be observed through this interface.
     */
    void stop();

}
