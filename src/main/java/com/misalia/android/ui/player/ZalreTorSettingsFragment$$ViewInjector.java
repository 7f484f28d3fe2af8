/*
 * Binds the fragment's settings list, failing if the rv_settings view is missing from source, and
 * reset sets that field back to null.
 */
package com.misalia.android.ui.player;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.misalia.android.R;

public class ZalreTorSettingsFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, ZalreTorSettingsFragment target, Object source)
    {
        target.settingsList = (RecyclerView)finder.findRequiredView(source, R.id.rv_settings, "field 'settingsList'");
    }

    public static void reset(ZalreTorSettingsFragment target)
    {
        target.settingsList = null;
    }
}
