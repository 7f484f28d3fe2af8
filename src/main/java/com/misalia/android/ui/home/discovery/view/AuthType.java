package com.misalia.android.ui.home.discovery.view;

/**
 * A permission or account link that a discovery card can ask for. ALL_AUTHS asks for every one.
 */
public enum AuthType {
    LOCATION,
    CONTACTS,
    FACEBOOK,
    GOOGLE,
    ALL_AUTHS
}
