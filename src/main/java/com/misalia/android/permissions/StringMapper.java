/*
 * Stateless singleton key extractor for ListDiffer that casts each item to String and uses the
 * permission string itself as the key.
 */
package com.misalia.android.permissions;

import app.music.loader.ListDiffer;

public final class StringMapper implements ListDiffer.KeyExtractor {

    public static final StringMapper INSTANCE = new StringMapper();

    private StringMapper() {

    }

    @Override
    public final String key(Object item) {
        String permission = (String) item;
        PermissionHelperImpl.validatePermission(permission);
        return permission;
    }

}
