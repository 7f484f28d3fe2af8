/*
 * Builds the Deezer notice screen: the OAuth URL, skip flag and theme go into the fragment's
 * arguments, and the primary action later reads the URL back and hands it to the host activity.
 */
package com.misalia.android.ui.login;

import android.os.Bundle;

import com.misalia.android.ui.activity.ServiceLoginWebViewActivity;
import com.misalia.android.ui.notice.ServiceNoticeBaseFragment;
import com.misalia.android.ui.notice.ServiceNoticeTheme;

/**
 * Notice screen for Deezer. Its primary action passes the stored "url" to openUrl and then
 * closes a hosting ServiceLoginWebViewActivity.
 */
public class DeezerLoginFragment extends ServiceNoticeBaseFragment {

    /**
     * Arguments are stored under the keys "url", "skippable" and "service_theme". This class only
     * reads "url" back; the other two keys are not read here.
     */
    public static DeezerLoginFragment newInstance(String oauth2Url, boolean skippable,
                                                  ServiceNoticeTheme theme) {
        Bundle args = new Bundle();
        args.putString("url", oauth2Url);
        args.putBoolean("skippable", skippable);
        args.putParcelable("service_theme", theme);
        DeezerLoginFragment fragment = new DeezerLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onPrimaryCtaClick() {
        getHostActivity().openUrl(getArguments().getString("url"));
        // The host is closed only when it is a ServiceLoginWebViewActivity. Any other host stays
        // open after the URL is handed off.
        if (getActivity() instanceof ServiceLoginWebViewActivity) {
            getActivity().finish();
        }
    }

}
