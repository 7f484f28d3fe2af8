/*
 * Builds intents for sharing a link and for sending e-mail. createShareChooser finds the
 * activities that handle ACTION_VIEW for a web URI and makes one explicit intent per activity
 * pointing at the shared URL. Depending on how many it finds, it returns a plain view intent, that
 * single intent, or a chooser. Separately, getInstalledShareTargets checks a fixed table of
 * package names and returns the SocialPlatform of each package for which the package manager finds
 * an activity.
 */
package com.misalia.android.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import app.async.ImmutableList;
import app.async.Pairs;
import app.tracking.SocialPlatform;

import java.util.ArrayList;
import java.util.List;

public class ShareIntents {

    /**
     * Order follows the table in buildShareTargetList, and packages that are not found are
     * dropped, so an empty list means none of them is present.
     */
    public static List<SocialPlatform> getInstalledShareTargets(Context context) {
        return buildShareTargetList()
                .filter(v -> isPackageInstalled(v.first, context))
                .map(v -> v.second)
                .mutableCopy();
    }

    public static Intent createShareChooser(Context context, String shareUrl) {
        List<Intent> targetedShareIntents = buildShareIntents(context, shareUrl);

        // When no handler is found, falls back to an implicit ACTION_VIEW intent for the URL and
        // leaves the choice to the system.
        if (targetedShareIntents.isEmpty()) {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
            viewIntent.setData(Uri.parse(shareUrl));
            return viewIntent;
        }

        // With exactly one handler, its explicit intent is returned directly and no chooser is
        // shown.
        if (targetedShareIntents.size() == 1) {
            return targetedShareIntents.get(0);
        }

        // The first intent becomes the chooser's base target and the rest go into
        // EXTRA_INITIAL_INTENTS; removing it from the list first keeps it from appearing twice.
        // Example: three handlers give a chooser built on the first, with two initial intents.
        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), null);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
        return chooserIntent;
    }

    private static List<Intent> buildShareIntents(Context context, String shareUrl) {
        // A placeholder web URI is used only to find which activities handle ACTION_VIEW for web
        // links; the real URL is set on each resulting intent.
        Intent dummyIntent = new Intent(Intent.ACTION_VIEW);
        dummyIntent.setData(Uri.parse("http://example.com"));

        List<Intent> targetedShareIntents = new ArrayList<Intent>();

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolvedInfoList = pm.queryIntentActivities(dummyIntent, 0);
        for (ResolveInfo resInfo : resolvedInfoList) {
            String packageName = resInfo.activityInfo.packageName;

            Intent targetedShareIntent = new Intent();
            // Setting both the component and the package pins each intent to one activity, so the
            // chooser lists each handler separately.
            targetedShareIntent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
            targetedShareIntent.setAction(Intent.ACTION_VIEW);
            targetedShareIntent.setPackage(packageName);
            targetedShareIntent.setData(Uri.parse(shareUrl));
            targetedShareIntents.add(targetedShareIntent);
        }

        return targetedShareIntents;
    }

    private static boolean isPackageInstalled(String packagename, Context context) {
        Intent tempIntent = new Intent();
        tempIntent.setPackage(packagename);
        PackageManager pm = context.getPackageManager();
        // True when the query returns at least one activity for the package.
        List<ResolveInfo> resolvedInfoList = pm.queryIntentActivities(tempIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolvedInfoList.size() > 0;
    }

    /**
     * Pairs each package name with its SocialPlatform; the table is rebuilt and copied on every
     * call.
     */
    private static ImmutableList<Pairs.Pair<String, SocialPlatform>> buildShareTargetList() {

        List<Pairs.Pair<String, SocialPlatform>> options = new ArrayList<>();
        options.add(new Pairs.Pair<>("com.snapchat.android", SocialPlatform.SNAPCHAT));
        options.add(new Pairs.Pair<>("com.facebook.katana", SocialPlatform.FACEBOOK));
        options.add(new Pairs.Pair<>("com.instagram.android", SocialPlatform.INSTAGRAM));
        options.add(new Pairs.Pair<>("com.soundcloud.android", SocialPlatform.SOUNDCLOUD));
        options.add(new Pairs.Pair<>("com.spotify.music", SocialPlatform.SPOTIFY));

        return ImmutableList.copyOf(options);
    }

    /**
     * A mail-only intent (ACTION_SENDTO on a mailto URI) addressed to the given e-mail.
     */
    public static Intent createEmailIntent(Context context, String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + email));
        // The address is also put in EXTRA_EMAIL as a one-element array, the type that extra
        // takes.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {email});
        return intent;
    }

}
