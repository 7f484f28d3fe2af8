/*
 * Gates each lifecycle callback on whether the application had finished initializing when onCreate
 * ran. When it had, onCreate, onStart, onResume, onPause, onStop and onDestroy forward to
 * overridable onAmpMe hooks. When it had not, onStart relaunches through LaunchActivity and clears
 * the task. Setting a content view binds views and tints the system bars. Helpers cover a blocking
 * loading dialog, error toasts, navigation that clears the back stack, key events fanned out to
 * KeyListener fragments, and intent launches that fall back to a message dialog.
 */
package com.misalia.android.common.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.ErrorMapper;
import com.misalia.android.common.KeyListener;
import com.misalia.android.common.MixpanelProxy;
import com.misalia.android.common.PersistentStorage;
import com.misalia.android.common.view.SpeakersMaterialDialog;
import com.misalia.android.common.view.util.ColorUtil;
import com.misalia.android.common.view.util.ToolbarUtil;
import com.misalia.android.home.HomeActivity;
import com.misalia.android.launch.LaunchActivity;
import com.misalia.android.settings.SettingsActivity;
import com.misalia.core.AmpError;
import com.misalia.core.services.music.MusicServiceBrowser;
import com.misalia.shared.analytics.Analytics;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.music.MusicService.Type;
import com.misalia.shared.model.music.MusicServiceUser;
import com.dralanor.coffeeshop.systembar.SystemBarTintUtils;
import com.dralanor.scratch.core.event.SCRATCHObservableUtil;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.List;

import javax.inject.Inject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public abstract class BaseActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String LOG_TAG = BaseActivity.class.getSimpleName();
    /**
     * Starting with these flags makes the new activity the root of a fresh task and drops every
     * activity that was in the old one.
     */
    public static int FLAGS_TOP_CLEAR_STACK_ACTIVITY = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
    /**
     * The injected fields are filled only in onAmpMeCreate, so they stay null for an activity
     * created before the application was initialized.
     */
    @Inject
    public MusicServiceBrowser musicServiceBrowser;
    @Inject
    public PersistentStorage persistentStorage;
    @Inject
    protected MixpanelProxy mixpanelProxy;
    /**
     * At most one loading dialog is tracked: showLoading dismisses any previous one first, and
     * dismissLoading resets this to null.
     */
    private MaterialDialog loadingDialog;
    /**
     * True between onStart and onStop, and only for an activity created while initialized;
     * isActive exposes it.
     */
    private boolean active = false;
    /**
     * Read once in onCreate and shared by every later lifecycle callback, so it does not change if
     * the application finishes initializing afterwards.
     */
    private boolean initialized = false;

    /**
     * Created in onContentViewSet, so it stays null until a content view is set with
     * shouldInjectViews returning true.
     */
    protected SystemBarTintUtils systemBarTintUtils;
    /**
     * Set once a Play services resolution is launched so that further failed results do not start
     * a second one; this class never sets it back to false.
     */
    protected boolean resolvingError;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If the process was restarted without going through launch, this is false and only the
        // bare framework onCreate runs, leaving onStart to redirect.
        initialized = AmpApplication.isInitialized();
        if (initialized) {
            // onAmpMeCreate is what calls super.onCreate here, so an override that skips
            // super.onAmpMeCreate leaves the framework onCreate uncalled.
            onAmpMeCreate(savedInstanceState);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (initialized) {
            onAmpMeResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // active is set before the hook, so onAmpMeStart already sees the activity as active. An
        // uninitialized activity skips its hooks and restarts through LaunchActivity, handing it
        // the current intent, then finishes with the task cleared.
        if (initialized) {
            active = true;
            onAmpMeStart();
        } else {
            // Reboot - reinit
            Intent launchIntent = LaunchActivity.intent(this, getIntent());

            // 0 turns off the enter animation for the relaunch.
            overridePendingTransition(0, 2130968606);
            startAndClear(launchIntent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (initialized) {
            onAmpMePause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (initialized) {
            // Cleared before the hook, so onAmpMeStop already sees the activity as inactive.
            active = false;
            onAmpMeStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (initialized) {
            onAmpMeDestroy();
        }
    }

    /**
     * Called from onCreate once the application is initialized; runs the super onCreate and injects dependencies.
     */
    protected void onAmpMeCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after the framework onCreate, so injected fields are still null during
        // any work done inside super.onCreate.
        AmpApplication.component().inject(this);
    }

    /**
     * Empty hooks for subclasses. Each runs after its matching framework callback, and only when
     * the activity was created while the application was initialized.
     */
    protected void onAmpMeResume() {
    }

    protected void onAmpMeStart() {
    }

    protected void onAmpMePause() {
    }

    protected void onAmpMeStop() {
    }

    protected void onAmpMeDestroy() {
    }

    /**
     * setFlags replaces any flags the caller put on the intent. finish follows, so this activity
     * does not stay behind while the new task starts.
     */
    public void startAndClear(Intent intent) {
        intent.setFlags(FLAGS_TOP_CLEAR_STACK_ACTIVITY);
        startActivity(intent);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply custom fonts to views inflated from
        // this activity; it happens before onCreate.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // All three overloads run the same step, so binding happens whichever form a subclass
        // calls. Returning false from shouldInjectViews also skips the system bar setup.
        if (shouldInjectViews()) {
            onContentViewSet();
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (shouldInjectViews()) {
            onContentViewSet();
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        if (shouldInjectViews()) {
            onContentViewSet();
        }
    }

    @SuppressLint("NewApi")
    protected void onContentViewSet() {
        // Binds annotated views now that the layout exists; run earlier, it would find no views to
        // bind.
        ButterKnife.inject(this);
        systemBarTintUtils = new SystemBarTintUtils(this);
        systemBarTintUtils.init();

        // On API 21 and 22 the window draws the status bar itself, and it is made fully
        // transparent. Every other version, including 23 and later, uses the tint helper with
        // black at 0.2 alpha on both bars.
        if (isLollipop()) {
            getWindow().setStatusBarColor(0x00000000);
        } else {
            systemBarTintUtils.setStatusBarColorRes(R.color.black);
            systemBarTintUtils.setStatusBarColorAlpha(0.2f);
            systemBarTintUtils.setNavigationBarColorRes(R.color.black);
            systemBarTintUtils.setNavigationBarColorAlpha(0.2f);
        }
    }

    /**
     * On the tint-helper path this needs systemBarTintUtils from onContentViewSet. Calling it
     * before a content view is set, or with shouldInjectViews false, throws a
     * NullPointerException.
     */
    public void setStatusBarColor(@ColorRes int colorRes, float alpha) {
        if (isLollipop()) {
            getWindow().setStatusBarColor(ColorUtil.adjustAlpha(getResources().getColor(colorRes), alpha));
        } else {
            systemBarTintUtils.setStatusBarColorRes(colorRes);
            systemBarTintUtils.setStatusBarColorAlpha(alpha);
        }
    }

    protected void showLoading(@StringRes int title) {
        showLoading(title, null);
    }

    /**
     * The dialog shows indeterminate progress and cannot be cancelled by the user, so the caller
     * must end it with dismissLoading. The optional listener fires when that happens.
     */
    protected void showLoading(@StringRes int title, DialogInterface.OnDismissListener dismissListener) {
        dismissLoading();
        loadingDialog = new SpeakersMaterialDialog.Builder(this)
                .title(title)
                .progress(true, 0)
                .cancelable(false)
                .dismissListener(dismissListener)
                .show();
    }

    /**
     * Exceptions from dismiss are swallowed. The field is nulled even if the dialog was not
     * showing, so repeated calls are harmless.
     */
    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                // do nothing
            }
        }
        loadingDialog = null;
    }

    protected boolean shouldInjectViews() {
        return true;
    }

    /**
     * Goes home with the party marked as not started and a length of 0.
     */
    public void navigateToHome() {
        navigateToHome(false, 0);
    }

    public void navigateToHome(boolean partyStarted, long party) {
        Intent intent = HomeActivity.intent(this, partyStarted, party);
        startAndClear(intent);
    }

    /**
     * ErrorMapper turns the whole list into one message, which is shown as a single long toast.
     */
    public <T extends AmpError> void handleErrors(List<T> errors) {
        String error = ErrorMapper.getErrorMessage(this, errors);
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    public SystemBarTintUtils getSystemBarTintUtils() {
        return systemBarTintUtils;
    }

    /**
     * True only for API 21 and 22, so callers send API 23 and later down the tint-helper path.
     */
    public boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void applyFullscreenFlags() {
        // Below API 19 this does nothing. From 19 on, content is laid out behind the status bar
        // while the reported insets stay stable.
        if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * A null toolbar is ignored. The font path comes from a string resource and is loaded from
     * assets.
     */
    public void applyTypefaceOnToolbar(Toolbar toolbar) {
        if (toolbar != null) {
            Typeface myTypeface = TypefaceUtils.load(getAssets(), getString(R.string.party_bold_font));
            ToolbarUtil.applyTypeface(toolbar, myTypeface);
        }
    }

    /**
     * The key event goes to every KeyListener fragment first, and the framework handler runs only
     * if none reported handling it; onKeyDown and onKeyLongPress work the same way.
     */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        boolean result = handleKeyForEachFragment(new KeyHandler() {
            @Override
            public boolean handleKey(KeyListener fragment) {
                return fragment.onKeyUp(keyCode, event);
            }
        });

        return result
                || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean result = handleKeyForEachFragment(new KeyHandler() {
            @Override
            public boolean handleKey(KeyListener fragment) {
                return fragment.onKeyDown(keyCode, event);
            }
        });

        return result
                || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(final int keyCode, final KeyEvent event) {
        boolean result = handleKeyForEachFragment(new KeyHandler() {
            @Override
            public boolean handleKey(KeyListener fragment) {
                return fragment.onKeyLongPress(keyCode, event);
            }
        });

        return result
                || super.onKeyLongPress(keyCode, event);
    }

    /**
     * Results are OR-ed rather than short-circuited, so every matching fragment receives the event
     * even after one returns true. A null list and null entries are skipped.
     */
    private boolean handleKeyForEachFragment(KeyHandler keyHandler) {
        boolean result = false;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment instanceof KeyListener) {
                    result |= keyHandler.handleKey((KeyListener) fragment);
                }
            }
        }

        return result;
    }

    /**
     * The URL is only parsed, not checked. A link that no installed app can open ends in the
     * fallback dialog instead of an exception.
     */
    protected void startBrowserActivity(String webUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(webUrl));

        startBrowserActivity(intent);
    }

    protected void startBrowserActivity(Intent intent) {
        startBrowserActivity(intent, null);
    }

    protected void startBrowserActivity(Intent intent, ActivityLaunchHandler launchHandler) {
       startActivityWithFallbackMessage(intent, R.string.no_browser_app_found_msg, launchHandler);
    }

    protected void startActivityWithFallbackMessage(Intent intent, @StringRes int promptMessage) {
        startActivityWithFallbackMessage(intent, promptMessage, null);
    }

    /**
     * A null intent is treated like no app found. launchHandler.completed is reported once either
     * way: right after a successful start, or when the fallback dialog is answered or dismissed.
     */
    protected void startActivityWithFallbackMessage(Intent intent, @StringRes int promptMessage, @Nullable ActivityLaunchHandler launchHandler) {
        if (intent == null) {
            showFallbackMessage(promptMessage, launchHandler);
            return;
        }

        try {
            startActivity(intent);
            if (launchHandler != null)
                launchHandler.completed();
        } catch (ActivityNotFoundException e) {
            showFallbackMessage(promptMessage, launchHandler);
        }
    }

    private void showFallbackMessage(@StringRes int promptMessage, final @Nullable ActivityLaunchHandler launchHandler) {
        // A one-element array gives both anonymous callbacks a shared mutable flag. Whichever of
        // the button callback or the dismiss listener runs first reports completion, and the other
        // is skipped.
        final boolean[] completed = {false};
        new SpeakersMaterialDialog.Builder(this)
                .title(R.string.oops)
                .content(promptMessage)
                .positiveText(R.string.ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onAny(MaterialDialog dialog) {
                        super.onAny(dialog);
                        if (launchHandler != null && !completed[0]) {
                            completed[0] = true;
                            launchHandler.completed();
                        }
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (launchHandler != null && !completed[0]) {
                            completed[0] = true;
                            launchHandler.completed();
                        }
                    }
                })
                .show();
    }

    public boolean isActive() {
        return active;
    }

    /**
     * The body and subject extra come through mixpanelProxy, while the appended subject and
     * chooser title are plain resources. The text is the trimmed body, a space, then the subject,
     * so "Join us " and "Get the app" give "Join us Get the app". Sharing is tracked once the
     * chooser opens, whatever the user picks.
     */
    public void shareParty() {
        String shareText = mixpanelProxy.getString(R.string.share_body);
        String shareSubject = getString(R.string.share_subject);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, mixpanelProxy.getString(R.string.share_title));
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText.trim() + " " + shareSubject);

        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_share_party_title)));
        Analytics.getInstance().trackAppShared();
    }

    protected void openSettings() {
        Intent settingsIntent = SettingsActivity.intent(this);
        startActivity(settingsIntent);
        // Called after startActivity so that these resources replace the default transition for
        // this launch.
        overridePendingTransition(R.anim.animate_pull_in_bottom, R.anim.animate_none);
    }

    protected List<MusicService> getMusicServices() {
        return SCRATCHObservableUtil.capture(musicServiceBrowser.onMusicServices()).get();
    }

    protected MusicService getMusicServiceByName(String serviceName) {
        return musicServiceBrowser.musicServiceByName(serviceName);
    }

    public MusicServiceUser getMusicServiceUser(Type type) {
        return this.persistentStorage.getMusicServiceUser(type);
    }

    /**
     * A service type counts as logged in when persistent storage holds a user for it.
     */
    public boolean isLoggedIn(Type type) {
        return getMusicServiceUser(type) != null;
    }

    protected boolean isInitialized() {
        return initialized;
    }

    protected int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The result is rounded to the nearest pixel: 10dp at density 1.5 gives 15px, and 3dp
        // gives 4.5, which rounds to 5.
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * Callback for Play services calls. On success it runs the optional action. On failure with a
     * resolution, it starts that resolution for result with request code 1001 on the enclosing
     * activity, unless one is already in progress. A failure without a resolution does nothing.
     */
    public class ErrorCheckingCallback implements ResultCallback<Status> {

        private final String method;
        private final Runnable runOnSuccess;

        public ErrorCheckingCallback(String method) {
            this(method, null);
        }

        public ErrorCheckingCallback(String method, @Nullable Runnable runOnSuccess) {
            this.method = method;
            this.runOnSuccess = runOnSuccess;
        }

        @Override
        public void onResult(@NonNull Status result) {
            if (result.isSuccess()) {
                if (runOnSuccess != null) {
                    runOnSuccess.run();
                }
            } else {
                if (result.hasResolution() && !resolvingError) {
                    try {
                        result.startResolutionForResult(BaseActivity.this, 1001);
                        // Set only after the resolution started, so a SendIntentException leaves
                        // the flag false and a later failure may try again.
                        resolvingError = true;
                    } catch (IntentSender.SendIntentException e) {
                        // The resolution intent could not be sent; ignore it.
                    }
                }
            }
        }
    }

    /**
     * Lets the three key callbacks share one fragment loop, with each one passing the call it
     * wants made.
     */
    interface KeyHandler {
        boolean handleKey(KeyListener fragment);
    }

    /**
     * Told once that a launch attempt is over, whether an activity started or the fallback message
     * was shown.
     */
    public interface ActivityLaunchHandler {
        void completed();
    }
}
