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
import com.dralanor.scratch.listeners.d_2;

import app.connection.InternetStatusSource;
import app.client.android.music.service.MusicServiceRegistry;
import app.shared.DisposableBag;
import app.shared.SharedContainerHolder;
import app.async.Option;
import app.configuration.OnlineConfigurationManager;

/**
 * Dependencies are injected in S0 after the superclass call. Views are bound in r1, subscriptions
 * are cleared in X0 and disposables are cancelled in i1.
 */
public abstract class AmpBaseFragment extends Fragment {

    @SuppressWarnings("WeakerAccess")
    protected final d_2 subscriptions = new d_2();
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
     * Set true in p1 and false in q1; read through isFragmentResumed.
     */
    private boolean resumed = false;

    /**
     * Unchecked cast: a host that is not an AmpBaseActivity throws ClassCastException. Use
     * getHostActivityOptional where the host may differ.
     */
    protected AmpBaseActivity getHostActivity() {
        return (AmpBaseActivity) B();
    }

    /**
     * Reads the current online configuration on every call; nothing is cached.
     */
    protected AppLimitationFlags getLimitationFlags2() {
        return SharedContainerHolder.getInstance().get(OnlineConfigurationManager.class).getConfiguration().appConfiguration().appLimitationFlags();
    }

    protected Option<AmpBaseActivity> getHostActivityOptional() {
        FragmentActivity activity = B();
        if (activity instanceof AmpBaseActivity) {
            return Option.some((AmpBaseActivity) activity);
        }
        return Option.none();
    }

    @Override
    public void S0(Bundle savedInstanceState) {
        super.S0(savedInstanceState);
        AmpApplication.getAppComponent().injectBaseFragment(this);
    }

    protected boolean isFragmentResumed() {
        return resumed;
    }

    @Override
    public void X0() {
        super.X0();
        subscriptions.b();
    }

    @Override
    public void i1() {
        super.i1();
        disposables.cancel();
    }

    @Override
    public void p1() {
        super.p1();
        resumed = true;
    }

    @Override
    public void q1() {
        super.q1();
        resumed = false;
    }

    @Override
    public void r1(View view, Bundle savedInstanceState) {
        super.r1(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }
}
