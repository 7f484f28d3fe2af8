/*
 * Binds the three views of a permissions row from its item view and clears them again. Every
 * lookup is required, so a layout without any of these ids fails during injection instead of
 * leaving a null field.
 */
package com.misalia.android.ui.player;

import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.misalia.android.R;

public class ZalreTorSettingsFragment$PermissionsRow$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, ZalreTorSettingsFragment.PermissionsRow target, Object source)
    {
        target.llPermissionsRow = (LinearLayout)finder.findRequiredView(source, R.id.rl_permissions_row, "field 'llPermissionsRow'");
        target.permissionToggle = (Switch)finder.findRequiredView(source, R.id.toggle_permissions, "field 'permissionToggle'");
        target.permissionTitle = (TextView)finder.findRequiredView(source, R.id.toggle_title, "field 'permissionTitle'");
    }

    public static void reset(ZalreTorSettingsFragment.PermissionsRow target)
    {
        // After reset the row holds no view references and must be injected again before it is
        // bound.
        target.llPermissionsRow = null;
        target.permissionToggle = null;
        target.permissionTitle = null;
    }
}
