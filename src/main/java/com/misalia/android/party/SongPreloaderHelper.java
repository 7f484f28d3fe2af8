package com.misalia.android.party;

import com.misalia.android.account.AndroidAuthManager;

/** Injection helper for the {@link SongPreloader}. */
public final class SongPreloaderHelper {

    /**
     * Set the host value.
     *
     * @param instance instance
     * @param value    value
     */
    public static void setHost(SongPreloader instance, AndroidAuthManager value) {
        // This works only because host is package-private and this helper shares its package.
        instance.host = value;
    }
}
