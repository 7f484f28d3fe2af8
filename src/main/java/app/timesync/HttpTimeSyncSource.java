/*
 * Collects HTTP time samples from one time URI by sending requests one after another until 15
 * samples exist. Each response adds either a measured sample or an empty placeholder, after which
 * the full list so far is published as a copy and the next request is sent. Requests go through
 * the shared container's ServerTimeRequester and are held in a DisposableBag so reset can cancel
 * them.
 */
package app.timesync;

import app.shared.DisposableBag;
import app.shared.SharedContainerHolder;
import com.misalia.shared.model.ServerTime;
import com.misalia.shared.model.TimeSyncResult;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.dispatch.Operation;
import com.dralanor.scratch.dispatch.Result;

import java.util.ArrayList;
import java.util.List;

public class HttpTimeSyncSource implements TimeSyncer {
    /**
     * Grows by one entry per non-cancelled response; the 15-sample limit counts placeholders too.
     */
    private final List<TimeSyncResult> results = new ArrayList<>();

    private ValueSubject<List<TimeSyncResult>> resultsSubject = new ValueSubject<>(true);

    private final DisposableBag requests = new DisposableBag();
    private final String timeUri;

    public HttpTimeSyncSource(String timeUri) {
        this.timeUri = timeUri;
    }

    /**
     * Failed requests leave an empty result so they still count toward the sample limit.
     */
    private void addLocalResult() {
        addResult(TimeSyncResultFactory.emptyResult());
    }

    private void addResult(TimeSyncResult result) {
        results.add(result);
    }

    /**
     * The receive time is read here, after the response arrives, so createResult gets the send
     * time, the server time and the receive time.
     */
    private void addHttpResult(long serverTime, long reqTime) {
        addResult(TimeSyncResultFactory.createResult(serverTime, reqTime, System.currentTimeMillis(), "http"));
    }

    private void publishResults() {
        // Publishes a copy, so later additions do not change lists already handed to subscribers.
        resultsSubject.onNext(new ArrayList<>(results));
    }

    private void sendRequest() {
        // Captured before the request is built, so request setup time falls inside the measured
        // round trip.
        final long start = System.currentTimeMillis();

        final Operation<ServerTime> operation = SharedContainerHolder.sharedContainer().getInstance(ServerTimeRequester.class).requestServerTime(timeUri);
        requests.bindWeakly(operation, new Observable.ValueEmitter<Result<ServerTime>>() {
            @Override
            public void onNext(Observable.Subscription state, Result<ServerTime> response) {
                // Only this branch reads a server time; any other non-cancelled outcome adds a
                // placeholder, and a cancelled one adds nothing.
                if (response.isPending()) {
                    long serverTime = response.getValue().time();
                    addHttpResult(serverTime, start);
                } else {
                    if (!response.isCancelled()) {
                        addLocalResult();
                    }
                }

                // Runs after every response, cancelled ones included, so a list is published even
                // when nothing was added.
                publishResults();
                retryIfNeeded();
            }
        });
        operation.start();
    }

    private void retryIfNeeded() {
        // Requests are sequential: the next is sent only after the previous response has been
        // handled.
        if (results.size() < 15) {
            sendRequest();
        }
    }

    @Override
    public Observable<List<TimeSyncResult>> observeResults() {
        return resultsSubject;
    }

    /**
     * Cancels in-flight requests and drops samples but leaves the last published list in the
     * subject.
     */
    public void reset() {
        requests.cancel();
        results.clear();
    }

    @Override
    public void start() {
        // Clears old samples so a restarted run counts toward 15 from zero.
        results.clear();
        sendRequest();
    }

    @Override
    public void stop() {
        // Clears the subject before cancelling requests, so stop also drops the last published
        // list.
        resultsSubject.clear();
        reset();
    }
}
