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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNsdManager;

/**
 * The host device of a party, for a guest in another process: starts the app as AppHost does, taps
 * Home's create-party button, follows the screens to the party player, and writes the NSD service
 * that the host registers (name, type, port) to -Dhost.out. It then keeps the app running until
 * -Dhost.stop exists, answering on the party player as its user does (the microphone granted). Run
 * by the guest's tests as a child process; not a test of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class PartyHost {

    @Test
    public void host() throws Exception {
        AppHost.startProviders();
        AppHost.announceNetwork();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        File out = new File(System.getProperty("host.out", "target/party-host.txt"));
        File stop = new File(System.getProperty("host.stop", "target/party-host.stop"));
        boolean tapped = false;
        boolean picked = false;
        boolean collapsed = false;
        NsdServiceInfo published = null;
        long end = System.currentTimeMillis() + 600_000;
        long last = System.nanoTime();
        while (!stop.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(500);
            // The looper's clock moves as far as real time did, so the app's clock keeps pace.
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
            last = now;
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("host: starts " + next.getComponent().getClassName());
                screen = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            }
            if (!tapped && screen.getClass().getSimpleName().equals("HomeActivity")) {
                bindServices();
                View create = screen.findViewById(R.id.fabulousLayout);
                System.out.println("host: taps create on Home");
                ((com.misalia.ui.fabulous.FabulousLayout) create).getMainFab().performClick();
                tapped = true;
            } else if (tapped && !picked && screen.getClass().getSimpleName().equals("HomeActivity")) {
                View service = labelled(screen.findViewById(R.id.fabulousLayout), "library");
                if (service != null) {
                    System.out.println("host: picks " + ((android.widget.TextView) service).getText());
                    service.performClick();
                    picked = true;
                }
            }
            if (screen.getClass().getSimpleName().equals("PartyPlayerActivity")) {
                collapsed = answer(screen, collapsed);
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

    /**
     * The host's user on the party player: closes the library search once (back), so the player's
     * dialogs can show, and draws the frames that move its panel; confirms a guest's sync request
     * and closes any other dialog.
     */
    private static boolean answer(Activity player, boolean collapsed) {
        if (!collapsed) {
            player.onBackPressed();
        }
        View root = player.getWindow().getDecorView();
        for (int frame = 0; frame < 4 && root.getWidth() > 0; frame++) {
            root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                    root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.RGB_565)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View confirm = labelled(dialog.getWindow().getDecorView(), "autosync confirm");
            while (confirm != null && !confirm.hasOnClickListeners()) {
                confirm = (View) confirm.getParent();
            }
            System.out.println("host: " + (confirm != null ? "confirms the sync request" : "closes a dialog"));
            if (confirm != null) {
                confirm.performClick();
            } else {
                dialog.cancel();
            }
        }
        return true;
    }

    /**
     * Binds the party's services as a device does: Robolectric hands each bind a null binder, a
     * device the binder of the service it creates.
     */
    public static void bindServices() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (Intent intent : new Intent[] {com.misalia.android.service.MusicPlayerService.createIntent(app),
                com.misalia.android.service.ChatPlayerService.createIntent(app)}) {
            android.app.Service service = Robolectric.buildService(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class), intent)
                    .create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                    intent, intent.getComponent(), service.onBind(intent));
        }
    }

    /** The visible text view under root whose text holds word, ignoring case; null when none. */
    public static View labelled(View root, String word) {
        if (root instanceof android.widget.TextView
                && ((android.widget.TextView) root).getText().toString().toLowerCase().contains(word)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = labelled(((android.view.ViewGroup) root).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
