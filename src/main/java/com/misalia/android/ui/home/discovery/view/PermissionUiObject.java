/*
 * A fixed value for one permission or link card. The AuthType and four ints are set once in the
 * constructor and read back unchanged; nothing is checked.
 */
package com.misalia.android.ui.home.discovery.view;

/**
 * Card asking for a permission or an account link; every value but the type is a resource id.
 */
public class PermissionUiObject extends DiscoveryItem {

    /**
     * Tells which kind of permission or link the card stands for; the other values only style it.
     */
    private final AuthType authType;
    private final int backgroundId;
    private final int iconResId;
    private final int ctaResId;
    private final int textResId;

    /**
     * The four trailing ints share a type, so passing them in the wrong order compiles and shows
     * the wrong resource.
     */
    public PermissionUiObject(String itemId, AuthType authType, int backgroundId, int iconResId,
                              int ctaResId, int textResId) {
        super(itemId);
        this.authType = authType;
        this.backgroundId = backgroundId;
        this.iconResId = iconResId;
        this.ctaResId = ctaResId;
        this.textResId = textResId;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getCtaResId() {
        return ctaResId;
    }

    public int getTextResId() {
        return textResId;
    }
}
