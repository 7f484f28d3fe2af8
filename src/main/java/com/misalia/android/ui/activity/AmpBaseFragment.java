/*
 * Gives fragments the injected session manager, user, navigator and music services, plus a resumed
 * flag. It also offers a cast or optional access to an AmpBaseActivity host and reads the current
 * limitation flags from the shared configuration.
 */
package com.misalia.android.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.misalia.android.AmpApplication;
import com.misalia.android.account.AndroidAuthManager;
import com.misalia.android.common.AppSessionState;
import com.misalia.shared.model.configuration.AppLimitationFlags;
import com.dralanor.scratch.listeners.CancellableList;

import app.connection.InternetStatusSource;
import app.client.android.music.service.MusicServiceRegistry;
import app.shared.DisposableBag;
import app.shared.SharedContainerHolder;
import app.async.Option;
import app.configuration.OnlineConfigurationManager;

/**
 * Dependencies are injected in onCreate after the superclass call. Views are bound in
 * onViewCreated, subscriptions are cleared in onDestroy and disposables are cancelled in onPause.
 */
public abstract class AmpBaseFragment extends Fragment {

    /**
     * Cancelled only in onDestroy, so it holds work that should outlive pauses.
     */
    @SuppressWarnings("WeakerAccess")
    protected final CancellableList subscriptions = new CancellableList();
    /**
     * Cancelled on every onPause, so additions made in onResume last one resumed period.
     */
    @SuppressWarnings("WeakerAccess")
    protected final DisposableBag disposables = new DisposableBag();
    @SuppressWarnings("WeakerAccess")
    protected AndroidAuthManager sessionManager;
    @SuppressWarnings("WeakerAccess")
    protected AppSessionState user;
    @SuppressWarnings("WeakerAccess")
    protected InternetStatusSource navigator;
    @SuppressWarnings("WeakerAccess")
    protected MusicServiceRegistry musicServices;
    /**
     * Set true in onResume and false in onPause and onStop; read through isFragmentResumed.
     */
    private boolean resumed = false;

    /**
     * Throws ClassCastException when the host is another activity type. It returns null while the
     * fragment is detached.
     */
    protected AmpBaseActivity getHostActivity() {
        return (AmpBaseActivity) getActivity();
    }

    /**
     * Reads the same configuration chain as the activity's getLimitationFlags, once per call.
     */
    protected AppLimitationFlags getLimitationFlags2() {
        return SharedContainerHolder.sharedContainer().getInstance(OnlineConfigurationManager.class).getConfiguration().appConfiguration().appLimitationFlags();
    }

    /**
     * Returns none both when detached and when the host is not an AmpBaseActivity, instead of
     * throwing.
     */
    protected Option<AmpBaseActivity> getHostActivityOptional() {
        FragmentActivity activity = getActivity();
        if (activity instanceof AmpBaseActivity) {
            return Option.some((AmpBaseActivity) activity);
        }
        return Option.none();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injected fields are filled here, after the superclass call, so code running before
        // this point sees them unset.
        AmpApplication.getAppComponent().inject(this);
    }

    protected boolean isFragmentResumed() {
        return resumed;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.cancelAll();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        disposables.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Clearing the flag here as well as in onPause keeps it false once the fragment is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }
}
