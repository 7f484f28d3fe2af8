/*
 * Shows the events held by the application's activity registry in a vertical list, one row per
 * event through DebugEventsAdapter.
 */
package com.misalia.android.ui.debugevents;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.navigation.IntentBuilder;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.ui.activity.BaseToolbarActivity;

import app.async.ImmutableList;
import app.keystone.model.Event;

public class DebugEventsActivity extends BaseToolbarActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private void setupRecyclerView() {
        // The list is read once here and handed to the adapter, so events recorded after setup
        // appear only when the activity is created again.
        ImmutableList<Event> events = AmpApplication.getActivityRegistry().getEvents();
        recyclerView.setAdapter(new DebugEventsAdapter(events));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Returns a builder for an intent that opens this activity.
     */
    public static IntentBuilder getLogger() {
        return Navigator.newAppIntentBuilder(DebugEventsActivity.class);
    }

    @Override
    protected void initApp(Bundle savedInstanceState) {
        super.initApp(savedInstanceState);
        // The layout must be set before setupRecyclerView, which uses the recyclerView field taken
        // from this layout.
        setContentView(R.layout.debug_events_activity);
        setupRecyclerView();
    }
}
