/*
 * Maps each MusicService.Type to a fixed set of resource ids used to theme that service's screens.
 * Seven shared instances are built from positional integer arguments, and forService picks one.
 * Any other type, or null, falls back to the MUSICLIBRARY theme. Constructor argument order
 * differs from field order, so each argument's position decides which getter returns it.
 */
package com.misalia.android.ui.view;

import com.misalia.android.R;
import com.misalia.shared.model.music.MusicService;

public class ServiceTheme {

    /**
     * Arguments follow constructor order. The first is the title string, the 14th is the login
     * label string, and the 15th is what getEmptyRes returns.
     */
    private static final ServiceTheme SOUNDCLOUD = new ServiceTheme(
            R.string.soundcloud_service,
            2131165563,
            2131165564,
            2131165588,
            2131165371,
            2131034476,
            2131034477,
            2131165342,
            2131165379,
            2131034458,
            2131165325,
            2131165326,
            2131034459,
            R.string.login_soundcloud_btn,
            2131165592);

    /**
     * Also the fallback for unknown or null types. Its 4th argument, returned by getLogoRes, is 0,
     * which Android treats as no resource, so callers must allow for 0.
     */
    private static final ServiceTheme MUSICLIBRARY = new ServiceTheme(
            R.string.musiclibrary_service,
            2131165561,
            2131165562,
            0,
            0,
            2131034299,
            2131034300,
            2131165341,
            2131165367,
            2131034454,
            2131165323,
            2131165324,
            2131034455,
            R.string.login_soundcloud_btn,
            2131165561);

    private static final ServiceTheme YOUTUBE = new ServiceTheme(
            R.string.youtube_service,
            2131165569,
            2131165570,
            2131165591,
            0,
            2131034516,
            2131034517,
            2131165345,
            2131165382,
            2131034464,
            2131165331,
            2131165332,
            2131034465,
            R.string.login_youtube_btn,
            2131165593);

    /**
     * Like MUSICLIBRARY and GAANA, it reuses SOUNDCLOUD's login_soundcloud_btn label, so editing
     * that string changes all four themes.
     */
    private static final ServiceTheme STINGRAY = new ServiceTheme(
            R.string.stingray_service,
            2131165567,
            2131165568,
            2131165590,
            0,
            2131034488,
            2131034489,
            2131165344,
            2131165381,
            2131034462,
            2131165329,
            2131165330,
            2131034463,
            R.string.login_soundcloud_btn,
            2131165567);

    private static final ServiceTheme SPOTIFY = new ServiceTheme(
            R.string.spotify_service,
            2131165565,
            2131165566,
            2131165589,
            0,
            2131034481,
            2131034482,
            2131165343,
            2131165380,
            2131034460,
            2131165327,
            2131165328,
            2131034461,
            R.string.spotify_login_button,
            2131165565);


    private static final ServiceTheme DEEZER = new ServiceTheme(
            R.string.deezer_service,
            2131165558,
            2131165559,
            2131165587,
            0,
            2131034212,
            2131034213,
            2131165339,
            2131165365,
            2131034450,
            2131165319,
            2131165320,
            2131034451,
            R.string.login_deezer_btn,
            2131165558);

    /**
     * The same value is passed as the 2nd, 3rd, 4th and 15th argument, so getIconRes,
     * getDrawableRes, getLogoRes and getEmptyRes all return it.
     */
    private static final ServiceTheme GAANA = new ServiceTheme(
            R.string.gaana_service,
            2131165560,
            2131165560,
            2131165560,
            0,
            2131034282,
            2131034283,
            2131165340,
            2131165366,
            2131034452,
            2131165321,
            2131165322,
            2131034453,
            R.string.login_soundcloud_btn,
            2131165560);

    private final int titleRes;

    private final int iconRes;

    private final int drawableRes;

    private final int logoRes;

    private final int colorRes;

    private final int accentRes;

    private final int highlightRes;

    private final int hintRes;

    private final int backgroundRes;

    private final int progressRes;

    private final int labelRes;

    private final int emptyRes;

    private final int subtitleRes;

    private final int tintRes;

    /**
     * Fields are filled by name except two: the 7th argument, secondaryColorRes, becomes
     * subtitleRes and the 13th, secondaryHintRes, becomes tintRes. colorRes comes from the 12th
     * position and progressRes from the 6th.
     */
    private ServiceTheme(int titleRes, int iconRes, int drawableRes, int logoRes, int secondaryLogoRes, int progressRes, int secondaryColorRes, int accentRes, int highlightRes, int hintRes, int backgroundRes, int colorRes, int secondaryHintRes, int labelRes, int emptyRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.drawableRes = drawableRes;
        this.logoRes = logoRes;
        this.colorRes = colorRes;
        this.accentRes = accentRes;
        this.highlightRes = highlightRes;
        this.hintRes = hintRes;
        this.backgroundRes = backgroundRes;
        this.progressRes = progressRes;
        this.labelRes = labelRes;
        this.emptyRes = emptyRes;
        this.subtitleRes = secondaryColorRes;
        this.tintRes = secondaryHintRes;
    }

    public static ServiceTheme forService(MusicService.Type service) {
        // The null check comes first because switching on a null enum throws NullPointerException.
        if (service != null) {
            switch (service) {
                case SOUNDCLOUD:
                    return SOUNDCLOUD;
                case MUSICLIBRARY:
                    return MUSICLIBRARY;
                case YOUTUBE:
                    return YOUTUBE;
                case STINGRAY:
                    return STINGRAY;
                case SPOTIFY:
                    return SPOTIFY;
                case DEEZER:
                    return DEEZER;
                case GAANA:
                    return GAANA;
                default:
            }
        }

        // The recursive call hits the MUSICLIBRARY case, so it returns after one extra step.
        return forService(MusicService.Type.MUSICLIBRARY);
    }

    public int getEmptyRes() {
        return emptyRes;
    }

    public int getLabelRes() {
        return labelRes;
    }

    /**
     * Comes from the 12th constructor argument, not one near the title and icon.
     */
    public int getColorRes() {
        return colorRes;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    /**
     * Comes from the 6th constructor argument.
     */
    public int getProgressRes() {
        return progressRes;
    }

    public int getHintRes() {
        return hintRes;
    }

    public int getLogoRes() {
        return logoRes;
    }

    public int getHighlightRes() {
        return highlightRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public int getAccentRes() {
        return accentRes;
    }

    /**
     * Colour of the subtitle under the service name in the service menu.
     */
    public int getSubtitleRes() {
        return subtitleRes;
    }

    /**
     * Background of a service row that is not the active one; getHintRes is the active row's.
     */
    public int getTintRes() {
        return tintRes;
    }
}
