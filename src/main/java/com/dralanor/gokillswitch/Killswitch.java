package com.dralanor.gokillswitch;

import android.content.Context;

import com.dralanor.gokillswitch.internal.FinalContextProvider;
import com.dralanor.gokillswitch.internal.KillswitchDialog;
import com.dralanor.gokillswitch.internal.KillswitchInfo;
import com.dralanor.gokillswitch.internal.Provider;
import com.dralanor.gokillswitch.internal.Util;
import com.dralanor.gokillswitch.internal.dralanor.DralanorKillswitchApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Main class of the library, use this to engage the killswitch via a <strong>supplied Context</strong>.
 * <p>
 * The killswitch can be engaged as soon as there is a Context (Typically as the first activity in the onCreate() method).
 * <p>
 * Once the killswitch info is received, a dialog is shown on the UI thread if the info is not ok,
 * otherwise the callbacks are notified directly.
 */
public class Killswitch {

    /**
     * Singleton instance of the class
     */
    private static final Killswitch INSTANCE;

    static {
        INSTANCE = new Killswitch();
    }

    /**
     * Shared by every engagement. Guarded by synchronizing on the list itself.
     */
    private final List<KillswitchCallback> callbacks;

    private Killswitch() {
        callbacks = new ArrayList<>();
    }

    /**
     * Retrieve the one and only instance of the Killswitch SDK
     *
     * @return The Instance of the Killswitch SDK
     */
    public static Killswitch getInstance() {
        return INSTANCE;
    }

    /**
     * Engage the killswitch with a simple Context
     *
     * @param context     The Context used to engage the killswitch.
     * @param dralanorAppId The app ID.
     * @param theme       The theme resource id (see {@link KillswitchDialog} for more information).
     */
    public void engage(final Context context, String dralanorAppId, int theme) {
        engage(new FinalContextProvider(context), dralanorAppId, theme, null);
    }

    /**
     * Engage the killswitch with a simple Context
     *
     * @param context     The Context used to engage the killswitch.
     * @param dralanorAppId The app ID.
     * @param theme       The theme resource id (see {@link KillswitchDialog} for more information).
     * @param callback    The callback called after the killswitch request completes.
     */
    public void engage(final Context context, String dralanorAppId, int theme, KillswitchCallback callback) {
        engage(new FinalContextProvider(context), dralanorAppId, theme, callback);
    }

    /**
     * Engage the killswitch with a simple Context
     *
     * @param context    The Context used to engage the killswitch.
     * @param killswitch The supported api
     * @param theme      The theme resource id (see {@link KillswitchDialog} for more information).
     * @param callback   The callback called after the killswitch request completes.
     */
    public void engage(final Context context, KillswitchApi killswitch, int theme, KillswitchCallback callback) {
        engage(new FinalContextProvider(context), killswitch, theme, callback);
    }

    /**
     * Engage the killswitch with a {@link Provider} to manage the Context instance.
     *
     * @param contextProvider The provider that will be called before each operation with the Context to make sure that a valid Context can be used.
     * @param dralanorAppId     The app ID.
     * @param theme           The theme resource id (see {@link KillswitchDialog} for more information).
     * @param callback        The callback called after the killswitch request completes.
     */
    public void engage(final Provider<Context> contextProvider, String dralanorAppId, int theme, KillswitchCallback callback) {
        // Without a context at call time nothing happens. No request is made and the callback is
        // not registered.
        Context context = contextProvider.get();
        if (context != null) {
            engage(contextProvider, new DralanorKillswitchApi(context, dralanorAppId), theme, callback);
        }
    }

    /**
     * Engage the killswitch with a {@link Provider} to manage the Context instance.
     *
     * @param contextProvider The provider that will be called before each operation with the Context to make sure that a valid Context can be used.
     * @param killswitch      The supported api
     * @param theme           The theme resource id (see {@link KillswitchDialog} for more information).
     * @param callback        The callback called after the killswitch request completes.
     */
    public void engage(final Provider<Context> contextProvider, KillswitchApi killswitch, final int theme, KillswitchCallback callback) {
        // A callback added here stays registered after this request and will also hear later
        // engagements until it is removed.
        if (callback != null) {
            addCallback(callback);
        }

        // The request result is always handled on the UI thread, because the dialog and the
        // callbacks may touch views.
        killswitch.startKillSwitchRequest(new KillswitchApi.KillSwitchCallback() {
            @Override
            public void onKillSwitchInfoReceived(final KillswitchInfo info) {
                Util.runOnUiThread(new Runnable() {
                    public void run() {
                        // If the info is not ok, the outcome comes from the dialog. Dismissing it
                        // counts as an alert, and killing counts as a kill.
                        if (!info.isOk()) {
                            Context context = contextProvider.get();
                            // The context is fetched again when the response arrives. If none is
                            // available, no dialog is shown and no callback is notified.
                            if (context != null) {
                                new KillswitchDialog(context, info, theme).callback(new KillswitchDialog.KillswitchCallback() {
                                    @Override
                                    public void onDismiss() {
                                        notifyAlert();
                                    }

                                    @Override
                                    public void onKill() {
                                        notifyKill();
                                    }
                                }).show();
                            }
                        } else {
                            notifyOk();
                        }
                    }
                });
            }

            @Override
            public void onKillSwitchInfoFailed() {
                Util.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyError();
                    }
                });
            }
        });
    }

    /**
     * Notify all the callbacks of a kill event
     */
    final void notifyKill() {
        // Notification holds the list lock for the whole loop, so callbacks are called one by one
        // in the order they were added.
        synchronized (callbacks) {
            for (KillswitchCallback callback : new ArrayList<>(callbacks)) {
                callback.onKill();
            }
        }
    }

    /**
     * Notify all the callbacks of an alert event
     */
    final void notifyAlert() {
        synchronized (callbacks) {
            for (KillswitchCallback callback : new ArrayList<>(callbacks)) {
                callback.onAlert();
            }
        }
    }

    /**
     * Notify all the callbacks of a ok event
     */
    final void notifyOk() {
        synchronized (callbacks) {
            for (KillswitchCallback callback : new ArrayList<>(callbacks)) {
                callback.onOk();
            }
        }
    }

    /**
     * Notify all the callbacks of a error event
     */
    final void notifyError() {
        synchronized (callbacks) {
            for (KillswitchCallback callback : new ArrayList<>(callbacks)) {
                callback.onError();
            }
        }
    }

    /**
     * Add a callback to the possible callbacks
     *
     * @param callback Callback to add
     */
    public void addCallback(KillswitchCallback callback) {
        synchronized (callbacks) {
            // Duplicates are ignored by equals, so adding the same callback twice still notifies
            // it only once.
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    /**
     * Remove a specific callback from the callback pool
     *
     * @param callback Callback to remove
     */
    public void removeCallback(KillswitchCallback callback) {
        synchronized (callbacks) {
            // Removing a callback that was never added has no effect.
            callbacks.remove(callback);
        }
    }

    /**
     * Callback notified of the outcome of a killswitch check
     */
    public interface KillswitchCallback {
        void onOk();

        void onAlert();

        void onKill();

        void onError();
    }

    /**
     * Helper adapter class when overriding all interface method is not required
     */
    public static abstract class KillswitchCallbackAdapter implements KillswitchCallback {
        @Override
        public void onOk() {

        }

        @Override
        public void onAlert() {

        }

        @Override
        public void onKill() {

        }

        @Override
        public void onError() {

        }
    }
}
