package com.misalia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.content.pm.ProviderInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.misalia.android.ui.activity.LaunchActivity;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app under Robolectric the way the launcher does. Starts LaunchActivity with
 * MAIN/LAUNCHER, or with a VIEW link given as -Dlink=app://..., lets the main looper run, follows
 * each activity that the screen starts, and writes the last screen to target/screen.png and its
 * activity and texts to target/screen.txt. Like a device, it first starts the manifest's content
 * providers (Robolectric makes none) and announces the network. Run: mvn -B test -Dtest=AppHost [-Dlink=URL]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        startProviders();
        announceNetwork();
        String link = System.getProperty("link", "");
        Intent intent = link.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Activity screen = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        Throwable stopped = null;
        try {
            for (int step = 0; step < 8; step++) {
                // Real time passes too (the screens' java.util.Timers run on it), and the main
                // looper runs through it, as on a device, for results that other threads post.
                for (int tick = 0; tick < 20; tick++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                }
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next == null || next.getComponent() == null) {
                    continue;
                }
                Class<? extends Activity> type =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
            }
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException | Error failure) {
            stopped = failure; // the last screen that came up is still written, then the failure
        }
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter txt = new PrintWriter("target/screen.txt")) {
            txt.println(screen.getClass().getName());
            texts(root, txt);
            if (stopped != null) {
                txt.println("stopped: " + stopped);
            }
        }
        if (stopped != null) {
            throw new AssertionError("the start stopped", stopped);
        }
    }

    /** Starts the manifest's content providers, as a device does before the first activity. */
    public static void startProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.setupContentProvider(
                    Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    /**
     * Announces the device's network as Android does when it connects (Robolectric sends nothing):
     * the app's NetworkChangeReceiver then reads the connection type, and the launch goes online.
     */
    public static void announceNetwork() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static void texts(View view, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
