package com.misalia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;
import android.view.View;
import com.misalia.android.ui.activity.LaunchActivity;
import java.io.File;
import java.io.PrintWriter;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNsdManager;

/**
 * The host device of a party, for a guest in another process: starts the app as AppHost does, taps
 * Home's create-party button, follows the screens to the party player, and writes the NSD service
 * that the host registers (name, type, port) to -Dhost.out. It then keeps the app running until
 * -Dhost.stop exists. Run by the guest's tests as a child process; not a test of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class PartyHost {

    @Test
    public void host() throws Exception {
        AppHost.startProviders();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        File out = new File(System.getProperty("host.out", "target/party-host.txt"));
        File stop = new File(System.getProperty("host.stop", "target/party-host.stop"));
        boolean tapped = false;
        NsdServiceInfo published = null;
        long end = System.currentTimeMillis() + 600_000;
        while (!stop.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("host: starts " + next.getComponent().getClassName());
                screen = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            }
            if (!tapped && screen.getClass().getSimpleName().equals("HomeActivity")) {
                View create = screen.findViewById(R.id.fabulousLayout);
                System.out.println("host: taps create on Home");
                ((com.misalia.ui.fabulous.FabulousLayout) create).getMainFab().performClick();
                tapped = true;
            }
            if (published == null) {
                published = registered();
                if (published != null) {
                    try (PrintWriter w = new PrintWriter(out)) {
                        w.println(published.getServiceName());
                        w.println(published.getServiceType());
                        w.println(published.getPort());
                    }
                    System.out.println("host: registered " + published);
                }
            }
        }
    }

    private static NsdServiceInfo registered() {
        try {
            java.lang.reflect.Field field = ShadowNsdManager.class.getDeclaredField("registeredListeners");
            field.setAccessible(true);
            java.util.Map<?, ?> listeners = (java.util.Map<?, ?>) field.get(null);
            return listeners.isEmpty() ? null : (NsdServiceInfo) listeners.values().iterator().next();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
