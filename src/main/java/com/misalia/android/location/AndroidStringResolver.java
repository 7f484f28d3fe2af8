/*
 * Formats a string resource found by its resource name at runtime, filling in the given format
 * arguments.
 */
package com.misalia.android.location;

import android.content.Context;

import e.a.d.geo.StringFormatter;

public class AndroidStringResolver implements StringFormatter {

    private final Context context;

    public AndroidStringResolver(Context context) {
        this.context = context;
    }

    @Override
    public String format(String key, String... args) {
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return context.getString(id, args);
    }
}
