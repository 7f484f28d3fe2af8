/*
 * Wraps each activity in a debug frame: bind sets the debug layout as content, injects the holder,
 * puts a DebugView in the drawer and returns the content frame for the caller's views.
 */
package com.misalia.android.debug;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.AppContainer;
import com.misalia.android.R;

public class DebugAppContainer implements AppContainer {

    @Override
    public ViewGroup bind(Activity activity) {
        activity.setContentView(R.layout.debug_activity_frame);
        ViewHolder holder = new ViewHolder();
        // Injection must follow setContentView, because the views are looked up in the activity's
        // layout and each lookup is required.
        ButterKnife.inject(holder, activity);
        DebugView v = new DebugView(activity);
        holder.debugDrawer.addView(v);
        return holder.content;
    }

    static class ViewHolder {
        @InjectView(R.id.debug_drawer_layout)
        DrawerLayout drawerLayout;

        @InjectView(R.id.debug_drawer)
        ViewGroup debugDrawer;

        @InjectView(R.id.debug_content)
        FrameLayout content;
    }
}
