/*
 * Chooses a destination screen from the user's current role as soon as the activity is ready, then
 * navigates there without showing any content of its own. The three collaborators are filled by
 * the application component's inject call in onCreateActivity. routeByRole reads all of them, so
 * injection has to have happened before onActivityReady runs.
 */
package com.misalia.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.misalia.core.session.provider.UserSessionProvider;
import com.misalia.android.AmpApplication;
import com.misalia.android.role.RoleManager;
import com.misalia.android.common.PlaybackSessionHolder;

public class BrowseSearchMusicActivity extends BaseActivity {
    /**
     * Package-visible and non-final so the component's inject call can assign them.
     */
    UserSessionProvider userSessionProvider;
    PlaybackSessionHolder playbackSessionHolder;
    RoleManager roleManager;

    public static Intent createIntent(Context context) {
        return new Intent(context, BrowseSearchMusicActivity.class);
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        AmpApplication.getComponent().inject(this);
    }

    @Override
    protected void onActivityReady() {
        super.onActivityReady();
        routeByRole();
    }

    // Sends the user on to the screen that matches their current role.
    private void routeByRole() {
        Intent intent;
        switch (roleManager.getRole()) {
            case HOST:
                // Hosts get the in-memory playback session if one is held, otherwise the one
                // attached to the user session.
                intent = SearchMusicActivity.createIntent(this,
                        playbackSessionHolder.getPlaybackSession() == null
                                ? userSessionProvider.getSession().getPlaybackSession()
                                : playbackSessionHolder.getPlaybackSession(),
                        false, null);
                break;
            case GUEST:
                intent = SpeakerPlayerActivity.createIntent(this);
                break;
            // Any other role value lands on the home screen; a null role would throw at the
            // switch.
            default:
                intent = HomeActivity.createIntent(this);
                break;
        }
        navigateTo(intent);
    }
}
