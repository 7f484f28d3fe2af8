package com.misalia.android.ui.home.discovery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.grantland.widget.AutofitTextView;

/**
 * Fills the DiscoveryView fields from the given root view by resource id, and clears them again in
 * unbind.
 */
public class DiscoveryView_ViewBinding implements Unbinder {
    private DiscoveryView target;

    public DiscoveryView_ViewBinding(DiscoveryView target, View view) {
        this.target = target;
        // Every lookup is required, so a missing view or a view of another type fails here, and
        // the quoted field name is part of the message.
        target.layoutCardPermLogin = Utils.findRequiredViewAsType(view, 2131296873, "field 'layoutCardPermLogin'", FrameLayout.class);
        target.rvFriends = Utils.findRequiredViewAsType(view, 2131297136, "field 'rvFriends'", RecyclerView.class);
        target.rvNearby = Utils.findRequiredViewAsType(view, 2131297139, "field 'rvNearby'", RecyclerView.class);
        target.rvGlobal = Utils.findRequiredViewAsType(view, 2131297138, "field 'rvGlobal'", RecyclerView.class);
        target.tvFriendPartiesTitle = Utils.findRequiredViewAsType(view, 2131297396, "field 'tvFriendPartiesTitle'", AutofitTextView.class);
        target.tvNearbyPartiesTitle = Utils.findRequiredViewAsType(view, 2131297412, "field 'tvNearbyPartiesTitle'", AutofitTextView.class);
        target.tvGlobalPartiesTitle = Utils.findRequiredViewAsType(view, 2131297398, "field 'tvGlobalPartiesTitle'", AutofitTextView.class);
        target.llMainLayout = Utils.findRequiredViewAsType(view, 2131296911, "field 'llMainLayout'", LinearLayout.class);
    }

    /**
     * Only one unbind is allowed. A second call throws because target was already set to null.
     */
    @Override
    public void unbind() {
        DiscoveryView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.layoutCardPermLogin = null;
        target.rvFriends = null;
        target.rvNearby = null;
        target.rvGlobal = null;
        target.tvFriendPartiesTitle = null;
        target.tvNearbyPartiesTitle = null;
        target.tvGlobalPartiesTitle = null;
        target.llMainLayout = null;
    }
}
