package com.misalia.android.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class IntentUtil {

    /**
     * Creates a chooser for the given intent that leaves out the given applications.
     *
     * @param apps        Package names to leave out of the chooser.
     * @param chooserText Title for the chooser dialog.  May be null.
     * @return the chooser intent, or null when no application is left to choose from
     */
    public static Intent createChooserIntentWithFilters(Context context,
                                                        @NonNull Intent intentFilter,
                                                        String[] apps,
                                                        String chooserText) {
        List<Intent> excludeIntents = new ArrayList<Intent>();

        List<HashMap<String, String>> activities = new ArrayList<>();

        // A fresh intent keeps only action, type and data, so a package, component or category on
        // intentFilter does not narrow the query.
        Intent intent = new Intent(intentFilter.getAction());
        intent.setType(intentFilter.getType());
        intent.setData(intentFilter.getData());

        PackageManager packageManager = context.getPackageManager();

        // Get all possible applications for our intent
        List<ResolveInfo> appList = packageManager.queryIntentActivities(intent, 0);
        if (!appList.isEmpty()) {
            for (ResolveInfo info : appList) {
                // apps must not be null; Arrays.asList throws on a null array.
                if (info.activityInfo != null && !Arrays.asList(apps).contains(info.activityInfo.packageName)) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("packageName", info.activityInfo.packageName);
                    map.put("className", info.activityInfo.name);
                    // The visible label is loaded only to sort by.
                    map.put("simpleName", String.valueOf(info.activityInfo.loadLabel(context.getPackageManager())));
                    activities.add(map);
                }
            }

            // If there are filtered apps, add to exclude intent list
            if (!activities.isEmpty()) {

                // Sort the apps by their name
                Collections.sort(activities, new Comparator<HashMap<String, String>>() {
                    @Override
                    public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                        // String.compareTo is case-sensitive, so "b" sorts after "Z".
                        return lhs.get("simpleName").compareTo(rhs.get("simpleName"));
                    }
                });

                // Create intent for each filtered app and add to intent list
                for (HashMap<String, String> map : activities) {
                    // Cloning keeps the caller's extras, such as shared text, on each target.
                    Intent newIntent = (Intent) intentFilter.clone();
                    newIntent.setPackage(map.get("packageName"));
                    newIntent.setClassName(map.get("packageName"), map.get("className"));
                    excludeIntents.add(newIntent);
                }
            }
        }

        if (!excludeIntents.isEmpty()) {
            // The alphabetically last app becomes the chooser's main target; the rest become
            // initial intents. With one app the extra array is empty.
            Intent chooserIntent = Intent.createChooser(excludeIntents.remove(excludeIntents.size() - 1), chooserText);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, excludeIntents.toArray(new Parcelable[]{}));
            return chooserIntent;
        }
        // Reached when nothing resolves or every match was excluded.
        return null;
    }
}
