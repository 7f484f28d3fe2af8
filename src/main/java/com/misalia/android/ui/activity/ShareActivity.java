/*
 * Shows a grid of the apps that can handle a caller-supplied share intent and reports the outcome
 * to analytics. onCreate reads the intent extra, asks the package manager for matching activities,
 * drops excluded ones, labels and ranks the rest, and hands them to a grid adapter. Tapping a cell
 * records a completed share with that activity's class name and launches a copy of the intent
 * pinned to that component. Tapping the outer layout or pressing back records a share that did not
 * happen. Whether a party code extra is present decides which analytics event is sent.
 */
package com.misalia.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.AppComponent;
import com.misalia.android.common.navigation.NavigationBuilder;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.shared.analytics.AnalyticsTracker;
import com.misalia.shared.monads.Maybe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ShareActivity extends Activity {

    /**
     * Substrings matched case-insensitively against each activity's class name, not its package;
     * the index of the first matching entry becomes the sort priority, so earlier entries show
     * first.
     */
    private static final List<String> PRIORITY_TARGETS =
            Arrays.asList("whatsapp", "com.facebook.messenger", "sms", "com.google.android.apps.messaging",
                    "com.google.android.apps.hangouts", "com.google.android.apps.fireball", "com.google.android.gm",
                    "twitter", "email");

    /**
     * Any activity whose lowercased class name contains one of these substrings is left out. Set
     * iteration order is unspecified, but only whether some entry matches affects the result.
     */
    private static final Set<String> EXCLUDED_TARGETS = new HashSet<>(
            Arrays.asList("snapchat", "bluetooth", "wemesh", "nfc", "dropbox",
                    "com.google.android.apps.docs.shareitem.UploadMenuActivity",
                    "com.samsung.android.allshare.service.fileshare.client.DeviceSelectActivity",
                    "com.adobe.reader.services.cpdf.ARCreatePDFActivity",
                    "com.google.android.keep.activities.ShareReceiverActivity"));

    @InjectView(R.id.gv_share)
    GridView gvShare;

    @InjectView(R.id.ll_activity_share)
    ViewGroup llActivityShare;

    @InjectView(R.id.ll_share_dialog)
    LinearLayout llShareDialog;

    protected AppComponent component;

    /**
     * Carries the intent to share and an invite id; with no party code extra, trackShare sends the
     * plain invite-share event.
     */
    public static NavigationBuilder createInvite(Activity activity, Intent intent, String inviteUniqueId) {
        return Navigator.forActivity(activity, ShareActivity.class)
                .withExtra("INTENT", intent)
                .withString("INVITE_UNIQUE_ID", inviteUniqueId);
    }

    /**
     * Like createInvite but also carries the party code, which makes trackShare send the
     * party-invite event instead.
     */
    public static NavigationBuilder createInviteWithCode(Activity activity,
                                                         Intent intent,
                                                         String partyCode,
                                                         String inviteUniqueId) {
        return Navigator.forActivity(activity, ShareActivity.class)
                .withExtra("INTENT", intent)
                .withString("INVITE_PARTY_CODE", partyCode)
                .withString("INVITE_UNIQUE_ID", inviteUniqueId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AmpApplication.getInjector().inject(this);

        setContentView(R.layout.activity_share);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.inject(this);

        Intent intentToShare = getIntent().getParcelableExtra("INTENT");
        List<ShareItem> shareItems = buildShareItems(intentToShare);

        final ShareAdapter shareAdapter = new ShareAdapter(this, R.layout.item_share_intent);
        gvShare.setAdapter(shareAdapter);
        // Items are added after the adapter is attached; ArrayAdapter.addAll notifies the grid so
        // it redraws with them.
        shareAdapter.addAll(shareItems);

        // Touching the outer layout acts like back: it closes the screen and records an unshared
        // invite.
        llActivityShare.setOnClickListener(v -> onBackPressed());
        Animation bottomUp = AnimationUtils.loadAnimation(this,
                R.anim.pop_window_in);
        llShareDialog.startAnimation(bottomUp);
    }

    /**
     * The default onBackPressed finishes the activity; tracking then runs with no target name and
     * shared set to false.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        trackShare(null, false);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations turns off the closing window transition.
        overridePendingTransition(0, 0);
    }

    /**
     * Returns an empty list when nothing resolves; otherwise one item per non-excluded activity,
     * sorted by ascending priority.
     */
    private List<ShareItem> buildShareItems(Intent intent) {
        List<ShareItem> shareItems = new ArrayList<>();
        List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent, 0);

        if (!activities.isEmpty()) {
            for (ResolveInfo info : activities) {
                if (!isExcluded(info)) {
                    String packageName = info.activityInfo.packageName;
                    String className = info.activityInfo.name;
                    Drawable icon = info.activityInfo.loadIcon(getPackageManager());
                    String label = String.valueOf(info.activityInfo.loadLabel(getPackageManager()));
                    // When the resolve info has its own label resource, that text from the target
                    // package replaces the activity label; a null lookup keeps the activity label.
                    if (info.labelRes > 0) {
                        final CharSequence textLabel =
                                getPackageManager().getText(info.activityInfo.packageName, info.labelRes,
                                        info.activityInfo.applicationInfo);
                        if (textLabel != null) {
                            label = textLabel.toString();
                        }
                    }

                    // Each item gets its own clone, so pinning the package and component for one
                    // target leaves the source intent and the other items untouched.
                    Intent activityIntent = (Intent) intent.clone();
                    activityIntent.setPackage(packageName);
                    activityIntent.setClassName(packageName, className);

                    shareItems.add(new ShareItem(activityIntent, label, icon, priorityOf(info)));
                }
            }

            // Collections.sort is stable, so items with equal priority keep the order the package
            // manager returned. The null branches are never taken, because only new ShareItem
            // instances are added.
            Collections.sort(shareItems, new Comparator<ShareItem>() {
                @Override
                public int compare(ShareItem shareItem1, ShareItem shareItem2) {
                    int result = -1;
                    if (shareItem1 != null && shareItem2 != null) {
                        // Priorities lie between 0 and PRIORITY_TARGETS.size() + 1, so the
                        // subtraction cannot overflow.
                        result = shareItem1.getPriority() - shareItem2.getPriority();
                    } else if (shareItem1 != null) {
                        result = 1;
                    }
                    return result;
                }
            });
        }

        return shareItems;
    }

    /**
     * name is the chosen activity's class name, or null when the screen was dismissed. Without a
     * party code extra the plain invite event is sent; otherwise the party-invite event also
     * carries the code.
     */
    private void trackShare(String name, boolean shared) {
        String invitePartyCode = getIntent().getStringExtra("INVITE_PARTY_CODE");
        String inviteUniqueId = getIntent().getStringExtra("INVITE_UNIQUE_ID");
        if (invitePartyCode == null) {
            AnalyticsTracker.getInstance().trackInviteShare(shared, name, inviteUniqueId);
        } else {
            AnalyticsTracker.getInstance().trackPartyInviteShare(shared, name, invitePartyCode, inviteUniqueId);
        }
    }

    // Listed targets come first in list order, then clipboard, then everything else.
    private int priorityOf(ResolveInfo info) {
        // Example: with nine listed targets, a class name containing "twitter" gets 7, one
        // containing "clipboard" but no listed entry gets 9, and any other gets 10.
        int priority;
        Maybe<Integer> priorityIndex = findPriorityIndex(info);
        if (priorityIndex.isPresent()) {
            priority = priorityIndex.get();
        } else {
            priority = (info.activityInfo.name.toLowerCase().contains("clipboard") ?
                    PRIORITY_TARGETS.size() :
                    PRIORITY_TARGETS.size() + 1);
        }
        return priority;
    }

    /**
     * Scans in list order and returns the first hit. A class name containing both "sms" and
     * "email" gets index 2 from "sms". Null info yields empty.
     */
    private Maybe<Integer> findPriorityIndex(ResolveInfo info) {
        if (info != null) {
            String infoLower = info.activityInfo.name.toLowerCase();
            for (int i = 0; i < PRIORITY_TARGETS.size(); i++) {
                if (infoLower.contains(PRIORITY_TARGETS.get(i).toLowerCase())) {
                    return Maybe.of(i);
                }
            }
            return Maybe.empty();
        } else {
            return Maybe.empty();
        }
    }

    /**
     * Null info counts as excluded, so it never becomes an item.
     */
    private boolean isExcluded(ResolveInfo info) {
        if (info != null) {
            String infoLower = info.activityInfo.name.toLowerCase();
            Iterator<String> iterator = EXCLUDED_TARGETS.iterator();
            while (iterator.hasNext()) {
                if (infoLower.contains(iterator.next().toLowerCase())) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Inner class, so cell clicks can call the activity's trackShare and navigate from the
     * activity.
     */
    private class ShareAdapter extends ArrayAdapter<ShareItem> {

        public ShareAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ShareItem item = getItem(position);

            // Only fresh views are inflated. Label, icon and listener are set on every call,
            // because a recycled view still shows the previous item's values.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                view = inflater.inflate(R.layout.item_share_intent, parent, false);
            }

            Button btnActInfo = (Button) view.findViewById(R.id.btn_intent_info);
            btnActInfo.setText(item.getLabel());
            btnActInfo.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            btnActInfo.setOnClickListener(v -> {
                // buildShareItems set a class name on every item intent, so getComponent is
                // non-null here.
                String activityName = item.getIntent().getComponent().getClassName();
                trackShare(activityName, true);
                Navigator.forIntent(ShareActivity.this, item.getIntent()).build().start();
            });
            return view;
        }
    }

    /**
     * Holds one grid cell: the intent pinned to its target, the display label, the icon and the
     * sort rank.
     */
    private class ShareItem {

        private final Intent intent;
        private final String label;
        private final Drawable icon;
        private final int priority;

        public ShareItem(Intent intent, String label, Drawable icon, int priority) {
            this.intent = intent;
            this.label = label;
            this.icon = icon;
            this.priority = priority;
        }

        public String getLabel() {
            return label;
        }

        public Intent getIntent() {
            return intent;
        }

        public Drawable getIcon() {
            return icon;
        }

        public int getPriority() {
            return priority;
        }
    }
}
