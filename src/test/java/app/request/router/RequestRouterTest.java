/*
 * Drives the host's RequestRouter directly with in-memory requests, so no server socket is
 * involved. The app's providers and bootstrapper are started first so the shared container can
 * supply the metrics service and the clock. The send helper stores whatever response the router
 * passes to its callback. It only works if route calls back before it returns; otherwise send
 * returns null.
 */
package app.request.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dralanor.scratch.http.HttpMethod;
import com.misalia.android.AmpApplication;
import com.misalia.android.AppHost;

import app.host.RequestFactory;
import app.http.HttpRequest2;
import app.http.HttpResponse2;
import app.metrics.MetricsService;
import app.party.session.LocalSessionRegistry;
import app.shared.SharedContainerHolder;
import app.timesync.SwitchingClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The host's web server routes, served by the handlers the host controller gives them. */
@RunWith(RobolectricTestRunner.class)
public class RequestRouterTest {
    private RequestRouter router;

    @Before
    public void startHost() throws Exception {
        AppHost.startProviders();
        AmpApplication.getBootstrapper().initialize();
        // Only the local session registry and the metrics service are real; every other
        // collaborator is null, and the routes exercised here must not touch them.
        router = new RequestRouter(new RequestFactory(new LocalSessionRegistry(null), null, null, null,
                SharedContainerHolder.sharedContainer().getInstance(MetricsService.class), null, null));
    }

    private HttpResponse2 send(HttpMethod method, String path) {
        // A one-element array is the smallest holder the lambda can write into, since it cannot
        // assign to a local variable.
        HttpResponse2[] answer = new HttpResponse2[1];
        router.route(new HttpRequest2(path, method, (java.io.InputStream) null), response -> answer[0] = response);
        return answer[0];
    }

    @Test
    public void timeRouteAnswersThePartyClock() {
        SwitchingClock clock = SharedContainerHolder.sharedContainer().getInstance(SwitchingClock.class);
        // Reading the clock before and after the request brackets the time the route may report.
        long before = clock.currentTime();
        HttpResponse2 response = send(HttpMethod.GET, "/time");
        long after = clock.currentTime();

        assertEquals(200, response.getStatus());
        // Strips every non-digit so the check does not depend on how the body wraps the number.
        // For example, a body of {"time":1234} becomes 1234.
        long time = Long.parseLong(response.getBody().replaceAll("\\D", ""));
        assertTrue(before <= time && time <= after);
    }

    @Test
    public void unknownPartiesPathsAndMethodsAreNotFound() {
        // Four different ways to miss a route all give 404: an unknown numeric party, a wrong
        // method on a known path, a party code with letters, and DELETE on a party path.
        assertEquals(404, send(HttpMethod.GET, "/parties/4711/join").getStatus());
        assertEquals(404, send(HttpMethod.POST, "/time").getStatus());
        assertEquals(404, send(HttpMethod.GET, "/parties/ab12/join").getStatus());
        assertEquals(404, send(HttpMethod.DELETE, "/parties/4711").getStatus());
    }
}
