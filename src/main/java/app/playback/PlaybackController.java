/*
 * Contract for a controller that loads, answers data requests by id through a callback, reports
 * start, stop and error to per-id listeners, and clears.
 */
package app.playback;

public interface PlaybackController {

    void load();

    void request(final String id, final ResultCallback callback);

    void subscribe(final String id, final PlaybackListener listener);

    void clear();

    interface ResultCallback {
        void onResult(final String data);
    }

    interface PlaybackListener {
        void onStart();

        void onStop();

        void onError();
    }
}
