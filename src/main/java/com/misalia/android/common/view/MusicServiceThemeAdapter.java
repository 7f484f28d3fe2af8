/*
 * Maps a MusicService.Type to a fixed bundle of theme resources: logos, main and dark colours, a
 * display name, status bar and toolbar transitions, and search, menu, home-icon and search-tab
 * resources. The four themes are built once as static constants, and from picks one, falling back
 * to the MUSICLIBRARY theme for a null or unhandled type. Callers read resource ids through the
 * getters and resolve them themselves; only the display name is already resolved to a String.
 */
package com.misalia.android.common.view;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.shared.model.music.MusicService;

public class MusicServiceThemeAdapter {
    /**
     * Built during class initialisation, so getString needs AmpApplication.getContext() to work
     * before this class is first used. The display name is resolved once and does not follow later
     * locale changes.
     */
    private static final MusicServiceThemeAdapter SOUNDCLOUD_THEME = new MusicServiceThemeAdapter(
            R.drawable.sc_logo_gray,
            R.drawable.sc_player_hero_img,
            R.color.soundcloud,
            R.color.soundcloud_dark,
            getString(R.string.music_service_soundcloud),
            R.drawable.style_sc_statusbar_normal_transition,
            R.drawable.style_sc_statusbar_transition,
            R.drawable.ic_action_search_sc,
            R.drawable.ic_action_sc,
            R.color.soundcloudIconVisited,
            R.drawable.style_sc_bg,
            R.drawable.append_sc_home_selector,
            R.color.soundcloudSearchIconVisited);

    /**
     * The same drawable fills the service icon, player logo and header logo slots here.
     */
    private static final MusicServiceThemeAdapter MUSICLIBRARY_THEME = new MusicServiceThemeAdapter(
            R.drawable.ic_amp_gray_font,
            R.drawable.ic_amp_gray_font,
            R.color.gray,
            R.color.gray_dark,
            getString(R.string.music_service_musiclibrary),
            R.drawable.style_amp_statusbar_normal_transition,
            R.drawable.style_amp_statusbar_transition,
            R.drawable.ic_action_search_amp,
            R.drawable.ic_amp_gray_font,
            R.color.ampIconVisited,
            R.drawable.style_amp_bg,
            R.drawable.append_amp_home_selector,
            R.color.ampSearchIconVisited);

    private static final MusicServiceThemeAdapter YOUTUBE_THEME = new MusicServiceThemeAdapter(
            R.drawable.yt_logo_gray,
            R.drawable.yt_player_hero_img,
            R.color.youtube,
            R.color.youtube_dark,
            getString(R.string.music_service_youtube),
            R.drawable.style_yt_statusbar_normal_transition,
            R.drawable.style_yt_statusbar_transition,
            R.drawable.ic_action_search_yt,
            R.drawable.ic_action_yt,
            R.color.youtubeIconVisited,
            R.drawable.style_yt_bg,
            R.drawable.append_yt_home_selector,
            R.color.youtubeSearchIconVisited);

    private static final MusicServiceThemeAdapter STINGRAY_THEME = new MusicServiceThemeAdapter(
            R.drawable.st_logo_gray,
            R.drawable.st_player_hero_img,
            R.color.stingray,
            R.color.stingray_dark,
            getString(R.string.music_service_stingray),
            R.drawable.style_st_statusbar_normal_transition,
            R.drawable.style_st_statusbar_transition,
            R.drawable.ic_action_search_st,
            R.drawable.ic_action_st,
            R.color.stingrayIconVisited,
            R.drawable.style_st_bg,
            R.drawable.st_logo_gray,
            R.color.youtubeSearchIconVisited);

    /**
     * Each field holds an Android resource id except displayName, which holds resolved text. All
     * are final, so a theme never changes after construction.
     */
    private final int serviceIcon;
    private final int mainColorResource;
    private final int darkColorResource;
    private final String displayName;
    private final int statusBarTransitionResource;
    private final int toolbarTransitionResource;
    private final int searchAllBtnResource;
    private final int headerLogo;
    private final int playerLogo;
    private final int menuTextColorResource;
    private final int menuBackgroundDrawableResource;
    private final int homeIconResource;
    private final int searchTabsColorResource;

    /**
     * Argument order differs from field order: the second argument is the player logo and the
     * ninth is the header logo, so check positions when adding a theme.
     */
    private MusicServiceThemeAdapter(final int serviceIconResource, final int playerLogoResource,
                                     final int mainColorResource,
                                     final int darkColorResource,
                                     final String displayName,
                                     final int statusBarTransitionResource,
                                     final int toolbarTransitionResource,
                                     final int searchAllBtnResource,
                                     final int headerLogo,
                                     final int menuTextColorResource,
                                     final int menuBackgroundDrawableResource,
                                     final int homeIconResource,
                                     final int searchTabsColorResource) {
        this.serviceIcon = serviceIconResource;
        this.playerLogo = playerLogoResource;
        this.mainColorResource = mainColorResource;
        this.darkColorResource = darkColorResource;
        this.displayName = displayName;
        this.statusBarTransitionResource = statusBarTransitionResource;
        this.toolbarTransitionResource = toolbarTransitionResource;
        this.searchAllBtnResource = searchAllBtnResource;
        this.headerLogo = headerLogo;
        this.menuTextColorResource = menuTextColorResource;
        this.menuBackgroundDrawableResource = menuBackgroundDrawableResource;
        this.homeIconResource = homeIconResource;
        this.searchTabsColorResource = searchTabsColorResource;
    }

    /**
     * Returns a shared instance, so repeated calls for a type give the same object. A null type is
     * treated as MUSICLIBRARY; for example, from(null) returns MUSICLIBRARY_THEME.
     */
    public static MusicServiceThemeAdapter from(final MusicService.Type type) {
        switch (type != null ? type : MusicService.Type.MUSICLIBRARY) {
            case SOUNDCLOUD:
                return SOUNDCLOUD_THEME;
            case MUSICLIBRARY:
                return MUSICLIBRARY_THEME;
            case YOUTUBE:
                return YOUTUBE_THEME;
            case STINGRAY:
                return STINGRAY_THEME;

        }
        // Reached only by a type with no case above; the recursive call lands on the MUSICLIBRARY
        // case and returns at once.
        return from(MusicService.Type.MUSICLIBRARY);
    }

    public int getServiceIconResource() {
        return serviceIcon;
    }

    public int getPlayerLogo() {
        return playerLogo;
    }

    public int getMainColorResource() {
        return mainColorResource;
    }

    public int getDarkColorResource() {
        return darkColorResource;
    }

    public int getStatusBarTransitionResource() {
        return statusBarTransitionResource;
    }

    public int getSearchAllBtnResource() {
        return searchAllBtnResource;
    }

    public int getToolbarTransitionResource() {
        return toolbarTransitionResource;
    }

    /**
     * Returns the text resolved when the class was loaded, not a resource id.
     */
    public String getServiceName() {
        return displayName;
    }

    public int getHeaderLogo() {
        return headerLogo;
    }

    public int getMenuTextColorResource() {
        return menuTextColorResource;
    }

    public int getMenuBackgroundDrawableResource() {
        return menuBackgroundDrawableResource;
    }

    public int getHomeIconResource() {
        return homeIconResource;
    }

    public int getSearchTabsColorResource() {
        return searchTabsColorResource;
    }

    /**
     * Reads from the application context's resources, so it works without any Activity.
     */
    private static String getString(final int id) {
        return AmpApplication.getContext().getResources().getString(id);
    }
}
