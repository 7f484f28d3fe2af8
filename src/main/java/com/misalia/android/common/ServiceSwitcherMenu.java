/*
 * Builds its content in the constructor by inflating service_menu, then injects its five text
 * items, styles the three service items and activates navLocal. Each click handler moves the
 * activated state among the service items, reports the clicked item's id to the MenuListener and
 * closes the drawer, the last two only when set through the setters; the invite and end-party
 * items skip the activation step.
 */
package com.misalia.android.common;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
/**
 * Drawer menu for switching between music services.
 */

public class ServiceSwitcherMenu extends FrameLayout {

    @InjectView(R.id.navLocal)
    TextView navLocal;

    @InjectView(R.id.navSongza)
    TextView navSongza;

    @InjectView(R.id.navSoundcloud)
    TextView navSoundcloud;

    @InjectView(R.id.navInviteFriends)
    TextView navInviteFriends;

    @InjectView(R.id.navEndParty)
    TextView navEndParty;

    private DrawerLayout drawerLayout;
    private MenuListener menuListener;

    public ServiceSwitcherMenu(Context context) {
        super(context);

        initView();
    }

    public ServiceSwitcherMenu(Context context, AttributeSet attrs) {
        // Delegates to the three-argument constructor, so initView runs once on this path as well.
        this(context, attrs, 0);
    }

    public ServiceSwitcherMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // With a null parent the inflated root's XML layout params are not applied; addView then
        // gives it this FrameLayout's default params.
        View v = inflate(getContext(), R.layout.service_menu, null);
        addView(v);

        // Injection must precede updateNavStyles and the setActivated calls, which use the
        // injected fields; in edit mode all of this is skipped and the fields stay null.
        if (!isInEditMode()) {
            AmpApplication.getComponent().inject(this);

            ButterKnife.inject(this);

            updateNavStyles();

            navLocal.setActivated(true);
            navSongza.setActivated(false);
            navSoundcloud.setActivated(false);
        }
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * Gives each service item its own text color state list and left compound drawable;
     * navInviteFriends and navEndParty are not touched here.
     */
    public void updateNavStyles() {
        // nav local
        navLocal.setTextColor(getResources().getColorStateList(R.color.nav_text_color));
        navLocal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_nav_local_background, 0, 0, 0);

        // nav songza
        navSongza.setTextColor(getResources().getColorStateList(R.color.songza_text_color_menu));
        navSongza.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_songza_background, 0, 0, 0);

        // nav soundcloud
        navSoundcloud.setTextColor(getResources().getColorStateList(R.color.soundcloud_text_color));
        navSoundcloud.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_soundcloud_background, 0, 0, 0);
    }

    /**
     * Uses GONE so the item takes no space; its activated flag is left as it was.
     */
    public void hideNavSoundcloud() {
        navSoundcloud.setVisibility(View.GONE);
    }

    public void hideNavSongza() {
        navSongza.setVisibility(View.GONE);
    }

    public void hideNavLocal() {
        navLocal.setVisibility(View.GONE);
    }

    /**
     * The three service handlers differ only in which item becomes activated and in the id sent,
     * e.g. R.id.navSongza from onNavSongzaClicked.
     */
    @OnClick(R.id.navLocal)
    public void onNavLocalClicked() {
        navLocal.setActivated(true);
        navSongza.setActivated(false);
        navSoundcloud.setActivated(false);

        if (menuListener != null)
            menuListener.onNavItemClicked(R.id.navLocal);

        // closeDrawer is handed this view, so the menu must be a drawer child of that DrawerLayout
        // or the call throws.
        if (drawerLayout != null)
            drawerLayout.closeDrawer(this);
    }

    @OnClick(R.id.navSongza)
    public void onNavSongzaClicked() {
        navLocal.setActivated(false);
        navSongza.setActivated(true);
        navSoundcloud.setActivated(false);

        if (menuListener != null)
            menuListener.onNavItemClicked(R.id.navSongza);

        if (drawerLayout != null)
            drawerLayout.closeDrawer(this);
    }

    @OnClick(R.id.navSoundcloud)
    public void onNavSoundcloudClicked() {
        navLocal.setActivated(false);
        navSongza.setActivated(false);
        navSoundcloud.setActivated(true);

        if (menuListener != null)
            menuListener.onNavItemClicked(R.id.navSoundcloud);

        if (drawerLayout != null)
            drawerLayout.closeDrawer(this);
    }

    /**
     * Only notifies and closes the drawer; which service item is activated stays unchanged.
     */
    @OnClick(R.id.navInviteFriends)
    public void onNavInviteClicked() {
        if (menuListener != null)
            menuListener.onNavItemClicked(R.id.navInviteFriends);

        if (drawerLayout != null)
            drawerLayout.closeDrawer(this);
    }

    @OnClick(R.id.navEndParty)
    public void onNavEndpartyClicked() {
        if (menuListener != null)
            menuListener.onNavItemClicked(R.id.navEndParty);

        if (drawerLayout != null)
            drawerLayout.closeDrawer(this);
    }

    public TextView getNavInviteFriends() {
        return navInviteFriends;
    }
}
