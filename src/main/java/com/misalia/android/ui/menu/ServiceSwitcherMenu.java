/*
 * Drop-down menu that lists music services, with the active service in the first row and the
 * others below it. When the view is attached, it subscribes to the registry's service list and to
 * the player's state stream, and both are delivered on the main thread. Each update runs
 * refreshList, which marks unavailable services as disabled, stores their notices and rebuilds the
 * adapter. Tapping an enabled row makes that service the selected one and informs the
 * MenuListener. Tapping a disabled row's icon opens a notice dialog. Showing or hiding goes
 * through setVisibility, which slides the list and fades the background, while applyVisibility can
 * skip the animation.
 */
package com.misalia.android.ui.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.BaseAnimationListener;
import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.activity.StartedStateActivity;
import com.misalia.android.ui.view.ServiceTheme;
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog;
import com.misalia.shared.model.configuration.Notice;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.dispatch.MainThreadDispatcher;
import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.listeners.Observable;

import app.social.party.ContainerChange;
import app.async.Option;
import app.client.android.music.service.MusicServiceRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServiceSwitcherMenu extends FrameLayout {
    @BindView(R.id.lvServices)
    ListView lvServices;
    @BindView(R.id.view_background)
    View background;
    /**
     * Assigned through ServiceSwitcherMenuInjector, and must be set before attach because
     * subscribe and createListServices dereference it; its player may be null.
     */
    PlayerService sessionManager;
    AppSessionState navigator;

    private Cancellable servicesSubscription;
    private Cancellable sessionSubscription;
    private ServiceAdapter adapter;
    /**
     * Stays null until the registry first emits, and refreshList does nothing while it is null.
     */
    private List<MusicService> services;
    /**
     * The selected service always goes into adapter position 0 and is left out of the rows that
     * follow.
     */
    private MusicService.Type selectedService;
    /**
     * Filled by refreshList for each unavailable, non-selected service and read by
     * showServiceNotice; entries are added or overwritten, never removed here.
     */
    private Map<MusicService.Type, Option<Notice>> noticesByService = new HashMap<>();
    /**
     * Services in this set render as disabled rows. refreshList and disableService add to it, and
     * enableService removes one type at a time.
     */
    private final Set<MusicService.Type> disabledServices = new HashSet<>();
    /**
     * Tracks the last visibility requested through setVisibility, so it turns false as soon as
     * hiding starts, before the slide-up ends.
     */
    private boolean menuVisible = false;
    private MenuListener menuListener;
    MusicServiceRegistry musicServiceProvider;

    public ServiceSwitcherMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServiceSwitcherMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout is inflated before the edit-mode check so that the layout preview still shows it,
     * while injection, view binding and the adapter are set up only at runtime.
     */
    private void initView() {
        addView(inflate(getContext(), R.layout.view_service_switcher_menu, null));

        if (isInEditMode()) {
            return;
        }

        AmpApplication.getAppComponent().inject(this);


        ButterKnife.bind(this);

        adapter = new ServiceAdapter(getContext(), R.layout.item_service);
        lvServices.setAdapter(adapter);
    }

    /**
     * Builds the non-selected rows in registry order. For example, with services [SPOTIFY,
     * MUSICLIBRARY, T] and SPOTIFY selected, the result is [MUSICLIBRARY, T]. If the player's
     * party type is MUSICLIBRARY, the result is only [MUSICLIBRARY].
     */
    private List<MusicService.Type> createListServices() {
        List<MusicService.Type> list = new ArrayList<>();

        for (MusicService service : services) {
            MusicService.Type type = service.type();

            if (type != selectedService) {
                // When the session only allows the music library, the other services are hidden
                boolean isLibraryRestricted = sessionManager.getPlayer() != null && sessionManager.getPlayer().getParty().musicServiceType() == MusicService.Type.MUSICLIBRARY;
                // A null player counts as unrestricted, so every non-selected type is kept.
                if (type == MusicService.Type.MUSICLIBRARY || !isLibraryRestricted) {
                    list.add(type);
                }
            }
        }
        return list;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }
        // Runs on every attach, and subscribe cancels any earlier subscriptions first.
        subscribe();

        // INVISIBLE, unlike GONE, still takes part in layout, so the list gets measured. Its
        // measured height is the slide distance that setVisibility uses.
        applyVisibility(INVISIBLE, false);

        final ViewTreeObserver vto = lvServices.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Once the list has a real height, the listener removes itself so that it runs
                // only once and collapses the menu to GONE without animation.
                if (lvServices.getMeasuredHeight() > 0) {
                    lvServices.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    applyVisibility(GONE, false);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isInEditMode()) {
            return;
        }
        // Stops registry and player updates from reaching a view that is no longer on screen.
        cancelSubscriptions();
    }

    private void subscribe() {
        cancelSubscriptions();

        servicesSubscription = musicServiceProvider.getServices()
                .observeOn(MainThreadDispatcher.create())
                .subscribe(this::onServicesUpdated);

        // The player stream is joined only if a player exists at this moment; otherwise session
        // changes do not refresh the list until the next attach.
        if (sessionManager.getPlayer() != null) {
            sessionSubscription = sessionManager.getPlayer().getStateStream()
                .observeOn(MainThreadDispatcher.create())
                .subscribe(this::onSessionUpdated);
        }
    }

    /**
     * The whole list is replaced on each emission and then filtered and rendered again.
     */
    private void onServicesUpdated(Observable.Subscription subscription, List<MusicService> input) {
        services = input;
        refreshList();
    }

    /**
     * The change itself is not read; refreshing re-checks the party's service type through
     * sessionManager.
     */
    private void onSessionUpdated(Observable.Subscription subscription, ContainerChange input) {
        refreshList();
    }

    private void notifyMenuListener(MusicService.Type type) {
        if (menuListener != null) {
            menuListener.onServiceSelected(type);
        }
    }

    /**
     * Works only when the view's context is a StartedStateActivity. If a stored entry exists, its
     * Option decides: a present notice opens a dialog built from it, and an empty one shows
     * nothing. With no entry, Spotify gets its own default dialog and any other type gets a
     * generic one.
     */
    private void showServiceNotice(MusicService.Type type, Map<MusicService.Type, Option<Notice>> noticesByService) {
        Context context = getContext();
        if (context instanceof StartedStateActivity) {
            StartedStateActivity activity = (StartedStateActivity) context;

            String title, message;
            if (noticesByService.containsKey(type)) {
                noticesByService
                        .get(type)
                        .ifPresent(notice -> {
                            OverlayDialog.createMusicServiceDisabled(
                                    activity, notice.title(), notice.message(), notice.style() != null && notice.style().equals("error"), notice.image()
                            ).canShow();
                        });

            } else {
                if (type == MusicService.Type.SPOTIFY) {
                    title = getContext().getString(R.string.music_services_disabled_service_spotify_title);
                    message = context.getString(R.string.music_services_disabled_service_spotify_message);

                    OverlayDialog.Builder builder = new OverlayDialog.Builder(activity, "tap_spotify_music_service");
                    builder.neutralTextRes(R.string.me_ca_button_text);
                    builder.headerColors(R.drawable.bar_shape_spotify, R.color.spotify_card_background);
                    builder.title(title);
                    builder.text(message);
                    builder.withDefaultLayout();

                    OverlayDialog overlay = builder.build();
                    overlay.canShow();
                } else {
                    // The title is the service's themed name and the message is a shared generic
                    // string.
                    title = context.getString(ServiceTheme.forService(type).getTitleRes());
                    message = context.getString(R.string.music_services_disabled_service_title);

                    OverlayDialog.Builder builder = new OverlayDialog.Builder(activity, "tap_music_service_offline");
                    builder.neutralTextRes(R.string.me_ca_button_text);
                    builder.headerColors(R.drawable.bar_shape_spotify, R.color.spotify_card_background);
                    builder.title(title);
                    builder.text(message);
                    builder.withDefaultLayout();

                    OverlayDialog overlay = builder.build();
                    overlay.canShow();
                }
            }
        }
    }


    /**
     * Called before every subscribe, so repeated attaches do not stack listeners on the same
     * streams.
     */
    private void cancelSubscriptions() {
        if (servicesSubscription != null) {
            servicesSubscription.cancel();
            servicesSubscription = null;
        }
        if (sessionSubscription != null) {
            sessionSubscription.cancel();
        }
    }

    /**
     * Synchronized together with setSelectedService. For example, with SPOTIFY selected and
     * services [SPOTIFY, MUSICLIBRARY] where MUSICLIBRARY is unavailable, the adapter becomes
     * [SPOTIFY, MUSICLIBRARY] and MUSICLIBRARY is marked disabled with its notice stored.
     */
    private synchronized void refreshList() {
        if (services == null) {
            return;
        }

        List<MusicService.Type> servicesList = createListServices();

        for (MusicService service : services) {
            MusicService.Type type = service.type();
            // The selected service is never marked disabled here, even when unavailable.
            if (type != selectedService && service.unavailable()) {
                disableService(type);
                noticesByService.put(type, service.notice());
            }
        }

        // By default ArrayAdapter notifies the ListView on clear, add and addAll, so rows redraw
        // with the new order.
        adapter.clear();
        adapter.add(selectedService);
        adapter.addAll(servicesList);
    }

    public void disableService(MusicService.Type service) {
        disabledServices.add(service);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the live set itself rather than a copy, so callers see later changes and can change
     * it.
     */
    public Set<MusicService.Type> getExplicitlyDisabledService() {
        return disabledServices;
    }

    public void enableService(MusicService.Type service) {
        disabledServices.remove(service);
        adapter.notifyDataSetChanged();
    }

    public boolean isMenuVisible() {
        return menuVisible;
    }

    /**
     * Rebuilds the list so that the new selection moves to position 0.
     */
    public synchronized void setSelectedService(MusicService.Type selectedService) {
        this.selectedService = selectedService;
        refreshList();
    }

    /**
     * Animated calls go through the overridden setVisibility, which slides and updates
     * menuVisible. Other calls go straight to FrameLayout, apply at once and leave menuVisible
     * unchanged.
     */
    public void applyVisibility(int visibility, boolean animated) {
        if (animated) {
            setVisibility(visibility);
        } else {
            super.setVisibility(visibility);
        }
    }

    public void setMenuListener(ServiceSwitcherMenu.MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void setVisibility(final int visibility) {
        menuVisible = visibility == VISIBLE;
        if (menuVisible) {
            super.setVisibility(visibility);

            // Refreshed before the slide so that the rows shown are current.
            refreshList();
            // The list starts one list-height above its place and slides down to it over 300 ms
            // while the background fades from 0 to 1 alpha.
            TranslateAnimation slideDown = new TranslateAnimation(0, 0, -lvServices.getMeasuredHeight(), 0);
            slideDown.setDuration(300);
            slideDown.setInterpolator(new DecelerateInterpolator());
            background.setAlpha(0);
            lvServices.startAnimation(slideDown);
            background.animate().alpha(1).setDuration(300);
        } else {
            // Any value other than VISIBLE takes this path. The list slides up by its own height
            // over 200 ms, and the requested visibility is applied only when the animation ends,
            // so the menu stays drawn while it moves.
            TranslateAnimation slideUp = new TranslateAnimation(0, 0, 0, -lvServices.getMeasuredHeight());
            slideUp.setDuration(200);
            slideUp.setInterpolator(new AccelerateInterpolator());
            slideUp.setAnimationListener(new BaseAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Calls the FrameLayout method directly to avoid running this override again.
                    ServiceSwitcherMenu.super.setVisibility(visibility);
                }
            });

            lvServices.startAnimation(slideUp);
            background.animate().alpha(0).setDuration(200);
        }
    }

    /**
     * Row 0 uses the active-item layout with hint colour and drawable. Every other row uses the
     * normal item layout with tint colour and icon, and disabled services override the text and
     * click handling.
     */
    private class ServiceAdapter extends ArrayAdapter<MusicService.Type> {

        public ServiceAdapter(Context context, int resource) {
            super(context, resource);
        }

        private void onDisabledServiceClick(MusicService.Type service, View v) {
            showServiceNotice(service, noticesByService);
        }

        /**
         * setSelectedService rebuilds the list with this service first, and only then is the
         * listener informed.
         */
        private void onServiceClick(final MusicService.Type service, View v) {
            setSelectedService(service);
            notifyMenuListener(service);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MusicService.Type service = getItem(position);
            final Context c = parent.getContext();
            final String serviceName = c.getString(ServiceTheme.forService(service).getTitleRes());

            String serviceText;
            int layoutId;
            int colorId;
            int iconId;

            if (position == 0) {
                layoutId = R.layout.item_service_active;
                colorId = ServiceTheme.forService(service).getHintRes();
                iconId = ServiceTheme.forService(service).getDrawableRes();
                serviceText = c.getString(R.string.service_switcher_menu_active_item, serviceName);
            } else {
                layoutId = R.layout.item_service;
                colorId = ServiceTheme.forService(service).getTintRes();
                iconId = ServiceTheme.forService(service).getIconRes();
                serviceText = c.getString(R.string.service_switcher_menu_item, serviceName);
            }

            final View view = LayoutInflater.from(getContext())
                    .inflate(layoutId, parent, false);

            if (position == 0) {
                View friendsButton = view.findViewById(R.id.active_service_invite_friends_button);
                // The invite button appears only when at least one other service row follows the
                // active one.
                friendsButton.setVisibility(getCount() > 1 ? VISIBLE : GONE);

                String serviceOrTabName = c.getString(R.string.service_switcher_menu_active_playlist);
                String activeServiceName = String.format("%s %s", serviceOrTabName,
                        c.getString(R.string.service_switcher_menu_active_invite));
                TextView serviceNameTv = view.findViewById(R.id.textView4);
                serviceNameTv.setText(activeServiceName);
            }

            ViewGroup lyBase = view.findViewById(R.id.lyBase);
            ImageView icon = view.findViewById(R.id.icon);
            TextView txtService = view.findViewById(R.id.txtService);
            ViewGroup list_item_disabled = view.findViewById(R.id.list_item_disabled);
            ImageView icon_disabled = view.findViewById(R.id.icon_disabled);

            lyBase.setBackgroundResource(colorId);
            icon.setImageDrawable(getResources().getDrawable(iconId));
            int colorSubtitleId = ServiceTheme.forService(service).getSubtitleRes();
            ColorStateList cs = getResources().getColorStateList(colorSubtitleId);
            txtService.setTextColor(cs);

            // Disabled rows ignore taps on the row itself; only the disabled icon responds, and it
            // opens the service's notice.
            if (disabledServices.contains(service)) {
                txtService.setText(serviceName + " " + getContext().getString(R.string.service_switcher_menu_item_disabled));
                lyBase.setActivated(false);
                list_item_disabled.setVisibility(VISIBLE);
                icon_disabled.setVisibility(VISIBLE);
                lyBase.setClickable(false);
                lyBase.setOnClickListener(null);

                icon_disabled.setOnClickListener(v -> {
                    onDisabledServiceClick(service, v);
                });
            } else {
                txtService.setText(serviceText);
                lyBase.setActivated(false);
                list_item_disabled.setVisibility(GONE);
                icon_disabled.setVisibility(GONE);
                lyBase.setClickable(true);
                lyBase.setOnClickListener(v -> {
                    onServiceClick(service, v);
                });
            }

            return view;
        }
    }

    /**
     * Called only after a row click changes the selection, not when setSelectedService is called
     * directly.
     */
    public interface MenuListener {
        void onServiceSelected(MusicService.Type selectedService);
    }
}
