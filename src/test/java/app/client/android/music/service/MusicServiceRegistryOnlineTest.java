/*
 * Runs the real launch under Robolectric with the server up and polls until the shared container's
 * registry and internet status catch up. It then checks the order of the services, the default
 * service, the fetched configuration and the online state. The container comes from
 * SharedContainerHolder, not from the test, so state left by earlier tests in the same process
 * shows up here.
 */
package app.client.android.music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import app.configuration.OnlineConfigurationManager;
import app.connection.ConnectionTypeProvider;
import app.connection.InternetState;
import app.connection.InternetStatusSource;
import app.di.Container;
import app.shared.SharedContainerHolder;
import com.dralanor.scratch.listeners.BlockingOperations;
import com.misalia.android.AppHost;
import com.misalia.android.service.NetworkStateMonitor;
import com.misalia.android.ui.activity.LaunchActivity;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.shared.model.music.MusicService;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start online: with the backend server up (stubs/server/start), the launch fetches the online
 * configuration and its music services reach the registry that Home's menu lists.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicServiceRegistryOnlineTest {

    @Test
    public void theLaunchFillsTheRegistryFromTheServersConfiguration() throws Exception {
        AppHost.startProviders();
        AppHost.announceNetwork();
        // setup drives LaunchActivity through create, start and resume, as a launcher tap would.
        Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Container container = SharedContainerHolder.sharedContainer();
        // The shared container lives as long as the process, so in a suite an earlier test's
        // application made it: its connection monitor hears the network as that app's receiver would.
        ((NetworkStateMonitor) container.getInstance(ConnectionTypeProvider.class)).refresh();
        MusicServiceRegistry registry = container.getInstance(MusicServiceRegistry.class);
        InternetStatusSource internet = container.getInstance(InternetStatusSource.class);
        // Polls for up to 100 ticks. Each tick sleeps 100 ms of real time so work on other
        // threads, such as the server exchange, can go on, then runs 250 ms of main-looper time so
        // posted callbacks and timers fire. The loop stops early once deezer is registered and the
        // state is ONLINE; the asserts below show whichever condition never came.
        for (int tick = 0; tick < 100 && (registry.getServiceByName("deezer") == null
                || internet.getState() != InternetState.ONLINE); tick++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }

        List<String> names = new ArrayList<>();
        for (MusicService service : BlockingOperations.getFirst(registry.getServices())) {
            names.add(service.type().getName());
        }
        // List equality depends on order, so this also checks the order in which the services are
        // listed.
        assertEquals(Arrays.asList("musiclibrary", "youtube", "spotify", "soundcloud", "deezer"), names);
        assertEquals(MusicService.Type.YOUTUBE, registry.getDefaultService().type());
        OnlineConfiguration configuration = OnlineConfigurationManager.getInstance().getConfiguration();
        assertTrue(configuration.online());
        assertEquals("http://127.0.0.1:8080", configuration.timeSyncHost());
        assertEquals(InternetState.ONLINE, internet.getState());
    }
}
