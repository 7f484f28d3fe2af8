/*
 * Binds DiscoveryView's card container, three RecyclerViews, three title views and main layout
 * from an inflated view, and clears them again on unbind. The constructor looks up each id with
 * Utils.findRequiredViewAsType and writes the result straight into the target's fields. unbind
 * nulls both the target reference and every field, so it can run only once per binding.
 */
package com.misalia.android.ui.home.discovery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;
import me.grantland.widget.AutofitTextView;

public class DiscoveryView_ViewBinding implements Unbinder {
    private DiscoveryView target;

    /**
     * Each lookup fails with an exception naming the field if the id is missing or the view has
     * another type, so the layout must contain all eight views.
     */
    public DiscoveryView_ViewBinding(DiscoveryView target, View view) {
        this.target = target;
        target.layoutCardPermLogin = Utils.findRequiredViewAsType(view, R.id.layout_card_perm_login, "field 'layoutCardPermLogin'", FrameLayout.class);
        target.rvFriends = Utils.findRequiredViewAsType(view, R.id.rv_friends, "field 'rvFriends'", RecyclerView.class);
        target.rvNearby = Utils.findRequiredViewAsType(view, R.id.rv_nearby, "field 'rvNearby'", RecyclerView.class);
        target.rvGlobal = Utils.findRequiredViewAsType(view, R.id.rv_global, "field 'rvGlobal'", RecyclerView.class);
        target.tvFriendPartiesTitle = Utils.findRequiredViewAsType(view, R.id.tv_friend_parties_title, "field 'tvFriendPartiesTitle'", AutofitTextView.class);
        target.tvNearbyPartiesTitle = Utils.findRequiredViewAsType(view, R.id.tv_nearby_parties_title, "field 'tvNearbyPartiesTitle'", AutofitTextView.class);
        target.tvGlobalPartiesTitle = Utils.findRequiredViewAsType(view, R.id.tv_global_parties_title, "field 'tvGlobalPartiesTitle'", AutofitTextView.class);
        target.llMainLayout = Utils.findRequiredViewAsType(view, R.id.ll_main_layout, "field 'llMainLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DiscoveryView target = this.target;
        // A second unbind finds target null and throws.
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
