/*
 * Fragment that inflates the remote music library dialog layout and closes itself when its got-it
 * button is tapped, by asking the host activity to go back.
 */
package com.misalia.android.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.misalia.android.R;

public class RemoteMusicLibraryFragment extends AmpBaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_remote_music_library, container, false);
    }

    @OnClick(R.id.btnGotIt)
    protected void onGotItClick() {
        // getActivity() is null once the fragment is detached, so a late click does nothing.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
