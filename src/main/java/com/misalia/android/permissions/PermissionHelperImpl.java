/*
 * Checks and requests runtime permissions and publishes which of the app's permissions are
 * granted. registerCallback keeps one callback, starts it and requests its permission; the host
 * activity must forward onRequestPermissionsResult and onActivityResult so that results reach
 * updatePermissions. That method reads the granted permissions from the package manager, posts the
 * list only when it differs from the last one, and finishes the callback. If a permission is still
 * missing and no rationale was shown before or after the dialog, app settings open under code 888
 * and the list is re-read on return.
 */
package com.misalia.android.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.misalia.android.common.helpers.DeviceUtils2;

import app.async.ImmutableList;
import app.async.Option;
import app.music.loader.ListDiffer;
import app.music.loader.TextUtils;

import com.dralanor.scratch.logging.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helps a host activity to get information and request permissions.
 *
 * requestCodes managed: 888 - startActivityForResult (we might launch the settings for the user) 999 -
 * requestPermission with dialog box
 *
 */
public class PermissionHelperImpl implements PermissionHelper {

    private final Activity activity;
    private final Map<String, Boolean> rationaleShown = new HashMap<>();
    private final MutableLiveData<ImmutableList<String>> permissionsLiveData;
    /**
     * Last granted list seen; it starts empty, so a first read that finds no granted permissions
     * posts nothing.
     */
    private List<String> declaredPermissions = new ArrayList<>();
    /**
     * Holds at most one callback, the latest one registered; iterating the Option visits zero or
     * one element.
     */
    private Option<PermissionCallback> callbacks = Option.none();

    public PermissionHelperImpl(final Activity activity) {
        this.activity = activity;
        permissionsLiveData = new MutableLiveData<ImmutableList<String>>();
    }

    private void updatePermissions() {
        List<String> appPermissions = new ArrayList<>();
        try {

            PackageInfo packInfo = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);

            // requestedPermissions and requestedPermissionsFlags are parallel arrays, and a set
            // REQUESTED_PERMISSION_GRANTED bit marks a granted entry; any exception, such as from
            // a null array, is logged and keeps what was collected.
            for (int i = 0; i < packInfo.requestedPermissions.length; i++) {
                if ((packInfo.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
                    appPermissions.add(packInfo.requestedPermissions[i]);
                }
            }
        } catch (Exception e) {
            Logger.error("PermissionHelperImpl", "Could not get permissions for the app", e);
        }

        // Posts only on a real difference; a failed read yields an empty list, which is posted
        // when permissions were known before.
        if (hasChanged(appPermissions, declaredPermissions)) {
            declaredPermissions = appPermissions;
            permissionsLiveData.postValue(ImmutableList.copyOf(appPermissions));
        }
        // The callback is finished on every read, whether the list changed or not; finish does
        // nothing unless the callback was started.
        for (PermissionCallback callback : callbacks) {
            callback.finish(ImmutableList.copyOf(declaredPermissions));
        }
    }

    /**
     * Diffs the two lists keyed by the permission string and drops changes of type MOVED, so only
     * the remaining change types count and an empty result means unchanged.
     */
    private boolean hasChanged(final List<String> newList, List<String> oldList) {
        ImmutableList<ListDiffer.Change<String>> changes = ListDiffer.diffCollections(
                newList,
                oldList,
                StringMapper.INSTANCE
        );

        changes = changes.<ListDiffer.Change<String>>filter((e) -> {
                return e.type != ListDiffer.ChangeType.MOVED;
            }
        );
        return changes.size() != 0;
    }

    private void openAppSettings() {
        DeviceUtils2.openAppSettings(activity, 888);
    }

    private void recordRationale(String requiredPermission) {
        // Captured before the dialog so the result handler can compare it with the value after it.
        boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, requiredPermission);
        rationaleShown.put(requiredPermission, rationale);
    }

    /**
     * Returns true only when a rationale flag was recorded as false; null or empty names and
     * permissions never requested give false.
     */
    private boolean shouldShowRationale(final String requiredPermission) {
        if (TextUtils.isNullOrEmpty(requiredPermission)) {
            return false;
        }
        Boolean shown = rationaleShown.get(requiredPermission);
        if (shown == null) {
            return false;
        }

        return !shown;
    }

    /**
     * The actual permission status, calls to this are not cached and are done every time.
     *
     * @param requiredPermission
     * @return true if you have access
     */
    @Override
    public boolean hasPermission(String requiredPermission) {
        int permissionCheck = ContextCompat.checkSelfPermission(activity, requiredPermission);

        return (permissionCheck == PackageManager.PERMISSION_GRANTED);
    }

    /*
     * Usage: - constructor this helper - use hasPermission before doing an action - use requestPermission to
     * request it
     */

    @Override
    public synchronized void registerCallback(final PermissionCallback callback) {
        callbacks = Option.some(callback);
        for (PermissionCallback c : callbacks) {
            c.start();
        }

        requestPermission(callback.getPermission());
    }

    @Override
    public LiveData<ImmutableList<String>> getPermissionsLiveData() {
        return permissionsLiveData;
    }

    public synchronized void requestPermission(String requiredPermission) {
        recordRationale(requiredPermission);
        ActivityCompat.requestPermissions(activity, new String[] {requiredPermission}, 999);
    }

    public synchronized void onActivityResult(final int requestCode,
                                              final int resultCode,
                                              final Intent data) {
        // Only code 888, the return from app settings, triggers a re-read; other codes are
        // ignored.
        switch (requestCode) {
            case 888:
                updatePermissions();
                break;
        }

    }

    public synchronized void onRequestPermissionsResult(final int requestCode,
                                                        final String[] permissions,
                                                        final int[] grantResults) {

        switch (requestCode) {
            case 999:

                // Android reports an empty array when the request is interrupted; the list is then
                // just re-read.
                if (permissions.length == 0) {
                    updatePermissions();
                } else {
                    String requiredPermission = permissions[0];

                    boolean denied = shouldShowRationale(requiredPermission);
                    boolean canAsk = ActivityCompat
                            .shouldShowRequestPermissionRationale(activity, requiredPermission);

                    // Settings open only when the rationale was false both before and after the
                    // dialog and the permission is still missing; for example before false, after
                    // false and not granted opens settings, while before false and after true
                    // re-reads the list.
                    if (!canAsk && denied && !hasPermission(requiredPermission)) {
                        // The callback is not finished here; that waits for the re-read when
                        // settings return with code 888.
                        openAppSettings();
                    } else {
                        updatePermissions();
                    }
                }
                break;
        }
    }

    public void refresh() {
        updatePermissions();
    }

    static String validatePermission(final String permission) {
        return permission;
    }

}
