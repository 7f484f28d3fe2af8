/*
 * Shows the party client's player screen. On creation the activity injects its dependencies,
 * prepares the window, inflates its layout and then puts a new PlayerFragment into the layout's
 * player container.
 */
package com.misalia.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.ui.player.PlayerFragment;
import com.misalia.android.ui.player.search.PlayerSearchListener;

public class ClientPlayerPartyActivity extends BaseActivity {
    public static Intent newIntent(Context context) {
        return new Intent(context, ClientPlayerPartyActivity.class);
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        // Injection runs first, so injected members are set before the layout and fragment are
        // created.
        AmpApplication.getAppComponent().inject(this);

        configureWindow();
        setContentView(R.layout.activity_client_player);
        loadPlayerFragment();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSearchResult(PlayerSearchListener searchListener) {}

    private void loadPlayerFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is swapped in with replace rather than add, so a container that already
        // holds a fragment, such as one restored after recreation, ends up holding a single new
        // PlayerFragment.
        transaction.replace(R.id.fl_player_container, new PlayerFragment());
        transaction.commit();
    }
}
