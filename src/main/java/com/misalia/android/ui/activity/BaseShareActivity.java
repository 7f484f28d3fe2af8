/*
 * Builds a custom share sheet from the share intent that a subclass supplies. Every activity that
 * accepts that intent becomes a target, filtered by an exclusion list, ranked by a preference list
 * and shown in a grid. Tapping a target records the choice in analytics, sets RESULT_OK and
 * launches a copy of the intent aimed at that one activity. Leaving by back, or by tapping the
 * background, reports an unsuccessful share and keeps RESULT_CANCELED. Subclasses send the
 * analytics events, using the invite id and source that createShareLauncher writes into the launch
 * extras.
 */
package com.misalia.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.common.navigation.Navigator;

import app.analytics.AnalyticsReporter;
import app.tracking.ActionSource;
import app.async.Option;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseShareActivity extends Activity {
    /**
     * Entries are matched, ignoring case, as substrings of each handler's activity class name, not
     * its package. An entry's position becomes the target's sort priority, so earlier entries show
     * first.
     */
    private static final List<String> PREFERRED_PACKAGES = Arrays.asList(
            "whatsapp",
            "com.facebook.messenger",
            "sms",
            "com.google.android.apps.messaging",
            "com.google.android.apps.hangouts",
            "com.google.android.apps.fireball",
            "com.google.android.gm",
            "twitter",
            "email"
    );

    /**
     * Any handler whose lowercased activity class name contains one of these strings is left out
     * of the grid.
     */
    private static final Set<String> EXCLUDED_PACKAGES = new HashSet<>(
            Arrays.asList(
                    "snapchat",
                    "bluetooth",
                    "wemesh",
                    "nfc",
                    "dropbox",
                    "com.google.android.apps.docs.shareitem.UploadMenuActivity",
                    "com.samsung.android.allshare.service.fileshare.client.DeviceSelectActivity",
                    "com.adobe.reader.services.cpdf.ARCreatePDFActivity",
                    "com.google.android.keep.activities.ShareReceiverActivity"
            )
    );

    @BindView(R.id.llActivityShare)
    ViewGroup llActivityShare;

    @BindView(R.id.llShareDialog)
    LinearLayout llShareDialog;

    @BindView(R.id.gvShare)
    GridView gvShare;

    /**
     * Asks the package manager for every activity that accepts the intent and skips the excluded
     * ones. For each remaining activity it builds a label, an icon and an intent pinned to that
     * component, then sorts the list. An empty query gives an empty list.
     */
    private List<ShareTarget> buildShareTargets(Intent shareIntent) {
        List<ShareTarget> shareTargetList = new ArrayList<>();

        List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(shareIntent, 0);
        if (!resolveInfoList.isEmpty()) {
            for (ResolveInfo resolveInfo : resolveInfoList) {
                if (isExcluded(resolveInfo)) {
                    continue;
                }

                String packageName = resolveInfo.activityInfo.packageName;
                String className = resolveInfo.activityInfo.name;
                Drawable icon = resolveInfo.activityInfo.loadIcon(getPackageManager());
                String label = String.valueOf(resolveInfo.activityInfo.loadLabel(getPackageManager()));

                // When the resolve entry has its own label resource, that text is loaded from the
                // handler's package and replaces the activity label. If the lookup returns null,
                // the activity label stays.
                if (resolveInfo.labelRes > 0) {
                    CharSequence labelStr =
                            getPackageManager().getText(resolveInfo.activityInfo.packageName, resolveInfo.labelRes, resolveInfo.activityInfo.applicationInfo);

                    if (labelStr != null) {
                        label = labelStr.toString();
                    }
                }

                // Each target gets its own clone, so pinning one component doesn't change the
                // template or the other targets.
                Intent intent = (Intent) shareIntent.clone();
                intent.setPackage(packageName);
                intent.setClassName(packageName, className);

                shareTargetList.add(new ShareTarget(intent, label, icon, getPriority(resolveInfo)));
            }

            // Sorts in ascending priority. Priorities run from 0 to the preference list size plus
            // one, so the subtraction cannot overflow. Collections.sort is stable, so targets with
            // equal priority keep the package manager's order.
            Collections.sort(shareTargetList, (lhs, rhs) -> {
                if (lhs != null && rhs != null) {
                    return lhs.getPriority() - rhs.getPriority();
                } else if (lhs != null) {
                    return 1;
                } else {
                    return -1;
                }
            });
        }

        return shareTargetList;
    }

    private String getInviteUniqueId() {
        return getIntent().getStringExtra("INVITE_UNIQUE_ID");
    }

    // Preferred targets keep their list index; clipboard comes right after them, everything else last.
    private int getPriority(ResolveInfo resolveInfo) {
        Option<Integer> indexOption = findPreferredIndex(resolveInfo);
        if (indexOption.isPresent()) {
            return indexOption.get();
        }

        // With nine preferred entries, a class name containing "sms" gets 2, a clipboard handler
        // gets 9 and any other handler gets 10.
        if (resolveInfo.activityInfo.name.toLowerCase().contains("clipboard")) {
            return PREFERRED_PACKAGES.size();
        } else {
            return PREFERRED_PACKAGES.size() + 1;
        }
    }

    private ActionSource getSource() {
        return (ActionSource) getIntent().getSerializableExtra("SOURCE");
    }

    private Option<Integer> findPreferredIndex(ResolveInfo resolveInfo) {
        if (resolveInfo == null) {
            return Option.none();
        }

        // Returns the first index whose entry occurs in the class name, so a name matching several
        // entries takes the earliest one.
        for (int index = 0; index < PREFERRED_PACKAGES.size(); index++) {
            String className = resolveInfo.activityInfo.name.toLowerCase();
            if (className.contains(PREFERRED_PACKAGES.get(index).toLowerCase())) {
                return Option.some(index);
            }
        }

        return Option.none();
    }

    /**
     * Writes the source and the invite id under the keys that getSource and getInviteUniqueId read
     * back.
     */
    public static ActivityLauncher createShareLauncher(Class<? extends BaseShareActivity> shareActivity, Activity activity, ActionSource actionSource, String inviteId) {
        ActivityLauncher activityLauncher = Navigator.newActivityLauncher(activity, shareActivity);
        activityLauncher.putSerializableExtra("SOURCE", actionSource);
        activityLauncher.putStringExtra("INVITE_UNIQUE_ID", inviteId);
        return activityLauncher;
    }

    private boolean isExcluded(ResolveInfo resolveInfo) {
        if (resolveInfo == null) {
            return true;
        }

        String className = resolveInfo.activityInfo.name.toLowerCase();
        for (String excludedPackage : EXCLUDED_PACKAGES) {
            if (className.contains(excludedPackage.toLowerCase())) {
                return true;
            }
        }

        return false;
    }

    /**
     * A tap outside the dialog acts as back, which also reports an unsuccessful share.
     */
    private void onDialogBackgroundClick(View view) {
        this.onBackPressed();
    }

    private void reportShareResult(String appSelected, boolean success) {
        sendShareEvent(AnalyticsReporter.getInstance(), getInviteUniqueId(), appSelected, success);
    }

    private void reportShareStart() {
        sendShareStartEvent(AnalyticsReporter.getInstance(), getInviteUniqueId(), getSource());
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations removes the window transition when the sheet closes.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A null app with false marks the sheet as dismissed without sharing.
        reportShareResult(null, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AmpApplication.getAppComponent().inject(this);

        // The result stays cancelled unless a target is tapped, which switches it to RESULT_OK.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);

        // The subclass hook builds the template intent that every target clones.
        Intent shareIntent = buildShareIntent(getInviteUniqueId());

        List<ShareTarget> shareTargetList = buildShareTargets(shareIntent);

        ShareTargetAdapter adapter = new ShareTargetAdapter(this, R.layout.item_share_target);
        gvShare.setAdapter(adapter);
        adapter.addAll(shareTargetList);

        llActivityShare.setOnClickListener(this::onDialogBackgroundClick);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.dialog_enter);
        llShareDialog.startAnimation(animation);

        reportShareStart();
    }

    protected abstract void sendShareEvent(AnalyticsReporter reporter, String inviteId, String source, boolean isShared);

    protected abstract void sendShareStartEvent(AnalyticsReporter analytics, String inviteUniqueId, ActionSource source);

    protected abstract Intent buildShareIntent(String inviteId);

    /**
     * Holds one grid entry. Its rank is the value from getPriority and is the only sort key.
     */
    private static class ShareTarget {
        private final Intent intent;
        private final String label;
        private final Drawable icon;
        private final int rank;

        private String getLabel() {
            return label;
        }

        private Drawable getIcon() {
            return icon;
        }

        private Intent getIntent2() {
            return intent;
        }

        private int getPriority() {
            return rank;
        }

        private ShareTarget(Intent intent, String label, Drawable icon, int rank) {
            this.intent = intent;
            this.label = label;
            this.icon = icon;
            this.rank = rank;
        }
    }

    private class ShareTargetAdapter extends ArrayAdapter<ShareTarget> {
        public ShareTargetAdapter(Context context, int resource) {
            super(context, resource);
        }

        /**
         * Reports the chosen component's class name as the selected app, then starts that target's
         * pinned intent.
         */
        private void onTargetClicked(ShareTarget item, View view) {
            final String className = item.getIntent2().getComponent().getClassName();
            reportShareResult(className, true);

            setResult(RESULT_OK);

            ActivityLauncher activityLauncher = Navigator.newIntentLauncher(BaseShareActivity.this, item.getIntent2());
            activityLauncher.enableClearHistory();
            activityLauncher.start();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ShareTarget item = getItem(position);

            // A recycled row is reused, and a view is inflated only when none is passed in.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.item_share_target, parent, false);
            }

            ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
            TextView tvLabel = (TextView) convertView.findViewById(R.id.tvLabel);

            tvLabel.setText(item.getLabel());
            ivIcon.setImageDrawable(item.getIcon());

            // The listener is set on every bind, so a recycled row opens the item it now shows.
            convertView.setOnClickListener(view -> onTargetClicked(item, view));

            return convertView;
        }
    }

}
