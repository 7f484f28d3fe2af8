package com.misalia.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.async.Option;
import com.misalia.android.AmpApplication;
import com.misalia.android.AppHost;
import com.misalia.android.R;
import com.misalia.android.ui.login.LoginIntentFactory;
import com.misalia.shared.model.music.MusicService;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Needs the backend stand-in (stubs/server) at 127.0.0.1:8080. */
@RunWith(RobolectricTestRunner.class)
public class MusicServiceLoginTest {

    @Test
    public void refuseThenLogInToSpotifyThroughItsLoginScreenThenLogOutInSettings() throws Exception {
        AppHost.startProviders();
        AppHost.announceNetwork();
        Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // Settings is built only once the application reports it is initialized; the music service
        // then appears asynchronously, hence the second wait.
        waitFor(AmpApplication::isInitialized);
        ActivityController<SettingsActivity> settingsScreen =
                Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = settingsScreen.get();
        waitFor(() -> settings.getMusicService("spotify") != null);
        MusicService spotify = settings.getMusicService("spotify");
        View row = settings.findViewById(R.id.settings_button_linked_accounts);
        // With no account linked yet, the linked-accounts row is hidden.
        assertFalse(row.isShown());

        // The login screen as the service selector starts it; its button opens the login page.
        Intent login = LoginIntentFactory.createLoginIntent(spotify, false, Option.none()).getIntent();
        ServiceLoginWebViewActivity screen =
                Robolectric.buildActivity(ServiceLoginWebViewActivity.class, login).setup().get();
        // Idling first lets work posted during setup finish before the button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.cta).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        // The started intent's data is the login page URL that the browser step below requests.
        assertEquals(Intent.ACTION_VIEW, page.getAction());

        // Refused on the page: its link carries an error and no token; the login is cancelled.
        Intent refused = new Intent(Intent.ACTION_VIEW, Uri.parse("app://login/spotify?error=access_denied"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The refusal link carries error=access_denied and no token.
        SpotifyLoginIntentActivity cancelled =
                Robolectric.buildActivity(SpotifyLoginIntentActivity.class, refused).setup().get();
        waitFor(cancelled::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        // A cancelled login stores no user for the service.
        assertNull(cancelled.getMusicServiceUser(MusicService.Type.SPOTIFY));

        // Accepted on a second try, the page answers with the app's login link, which opens one screen.
        HttpURLConnection browser = (HttpURLConnection) new URL(page.getDataString()).openConnection();
        // Turning redirects off keeps the 302 answer and its Location header readable instead of
        // followed.
        browser.setInstanceFollowRedirects(false);
        assertEquals(302, browser.getResponseCode());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(browser.getHeaderField("Location")))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> handlers = screen.getPackageManager().queryIntentActivities(link, 0);
        // Exactly one activity must claim the link, so the system can open it directly without
        // offering a choice.
        assertEquals(1, handlers.size());
        assertEquals(SpotifyLoginIntentActivity.class.getName(), handlers.get(0).activityInfo.name);
        SpotifyLoginIntentActivity linked =
                Robolectric.buildActivity(SpotifyLoginIntentActivity.class, link).setup().get();
        waitFor(linked::isFinishing);
        assertEquals("Spotify listener", linked.getMusicServiceUser(MusicService.Type.SPOTIFY).name());

        // Back in Settings the account is linked; its logout asks, then logs out and closes the list.
        settingsScreen.pause().resume();
        assertTrue(row.isShown());
        row.performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        SettingsLinkedAccountsActivity accounts =
                Robolectric.buildActivity(SettingsLinkedAccountsActivity.class, next).setup().get();
        View logout = accounts.findViewById(R.id.btn_settings_linked_accounts_spotify_logout);
        assertTrue(logout.isShown());
        // Only the linked service's logout button is shown.
        assertFalse(accounts.findViewById(R.id.btn_settings_linked_accounts_deezer_logout).isShown());
        logout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The dialog's buttons are found by text, comparing against the action_continue string.
        assertTrue(click(dialog.getWindow().getDecorView(), accounts.getString(R.string.action_continue)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(accounts.getMusicServiceUser(MusicService.Type.SPOTIFY));
        // Confirming the logout clears the stored user and closes the accounts screen.
        assertTrue(accounts.isFinishing());
    }

    @Test
    public void eachServiceLoginPageLinksToItsOwnScreen() throws Exception {
        // Each pair holds a service key used as the /oauth2/ path segment and the class name
        // expected to handle its redirect.
        String[][] screens = {{"spotify", SpotifyLoginIntentActivity.class.getName()},
                {"deezer", DeezerLoginIntentActivity.class.getName()},
                {"soundcloud", SoundCloudLoginIntentActivity.class.getName()}};
        for (String[] service : screens) {
            HttpURLConnection browser = (HttpURLConnection)
                    new URL("http://127.0.0.1:8080/oauth2/" + service[0]).openConnection();
            browser.setInstanceFollowRedirects(false);
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(browser.getHeaderField("Location")))
                    .addCategory(Intent.CATEGORY_BROWSABLE);
            List<ResolveInfo> handlers =
                    RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0);
            assertEquals(1, handlers.size());
            assertEquals(service[1], handlers.get(0).activityInfo.name);
        }
    }

    /**
     * Runs up to 50 rounds of a 200 ms real sleep plus 500 ms of looper time, about 10 s real and
     * 25 s looper time, then fails by assertion if the condition still does not hold.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Clicks the view that shows the text, or the button around it. */
    static boolean click(View view, String text) {
        // Only an exact text match triggers a click. The walk then climbs parents until one has a
        // click listener, and clicks the topmost view if none does; performClick's answer becomes
        // the result.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view.performClick();
        }
        // Children are searched depth-first in order, and the first match stops the search.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
