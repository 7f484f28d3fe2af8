/*
 * Builds a ReachabilityMonitor on a hand-made container so the connection is always Wi-Fi and the
 * music services are an empty list. It then polls until the monitor reports BAD_QUALITY, advancing
 * the main looper so the monitor's timer can run. The server must answer for the reachable case.
 */
package app.connection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.async.Observable;
import app.client.android.music.service.MusicServiceRegistry;
import app.di.Container;
import app.shared.ScopedValue;
import app.shared.SharedContainerHolder;
import com.dralanor.scratch.core.timer.CancellableTask;
import com.misalia.android.AmpApplication;
import com.misalia.android.AppHost;
import com.misalia.shared.model.music.MusicService;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The internet state from a Wi-Fi connection, the server's reachability (the backend stand-in,
 * stubs/server/start) and the music services.
 */
@RunWith(RobolectricTestRunner.class)
public class ReachabilityMonitorTest {

    @Test
    public void aReachableServerWithoutPlayableServicesIsBadQualityOnceTheGraceTimerHasRun() throws Exception {
        AppHost.startProviders();
        AmpApplication.getBootstrapper().initialize();
        // The services observable starts with an empty list, so the registry never offers a
        // playable service.
        ScopedValue<List<MusicService>> services = new ScopedValue<>(true);
        services.onNext(Collections.<MusicService>emptyList());
        // An empty configure leaves only the instances bound below, so the monitor gets exactly
        // these stubs.
        Container container = new Container() {
            @Override
            protected void configure() {
            }
        };
        container.bindInstance(MusicServiceRegistry.class, new MusicServiceRegistry() {
            @Override
            public MusicService getDefaultService() {
                return null;
            }

            @Override
            public MusicService getServiceByName(String name) {
                return null;
            }

            @Override
            public com.dralanor.scratch.listeners.Observable<List<MusicService>> getServices() {
                return services;
            }
        });
        container.bindInstance(ConnectionTypeProvider.class, new ConnectionTypeProvider() {
            @Override
            public ConnectionType getType() {
                return ConnectionType.WIFI;
            }

            @Override
            public Observable<ConnectionType> getTypeObservable() {
                // A fresh behavior subject that nothing publishes to, so the connection type never
                // moves off the WIFI that getType reports.
                return Observable.fromSubject(Observable.<ConnectionType>createBehaviorSubject());
            }
        });
        // The scheduler comes from the shared container, so the monitor's timed work runs on the
        // scheduler the app itself uses.
        container.bindInstance(CancellableTask.TaskScheduler.class,
                SharedContainerHolder.sharedContainer().getInstance(CancellableTask.TaskScheduler.class));

        ReachabilityMonitor monitor = new ReachabilityMonitor(container);
        monitor.start();
        // Up to 100 ticks, each 100 ms of real sleep plus 250 ms of main-looper time, stopping as
        // soon as BAD_QUALITY appears.
        for (int tick = 0; tick < 100 && monitor.getState() != InternetState.BAD_QUALITY; tick++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertEquals(InternetState.BAD_QUALITY, monitor.getState());
    }
}
