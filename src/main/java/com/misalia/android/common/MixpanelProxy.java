/*
 * Serves UI strings and flag values through MixpanelAPI tweaks, which can replace bundled defaults
 * at runtime. init() must run first, because it creates the three maps that the getters read, and
 * they stay null until then. String tweaks are keyed by resource id and default to the app's
 * localized text. The boolean and long tweaks are keyed by name.
 */
package com.misalia.android.common;

import android.content.Context;
import android.support.annotation.StringRes;

import com.misalia.android.R;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.mixpanel.android.mpmetrics.Tweak;

import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

public class MixpanelProxy {

    public static final String HOMEDESIGN_TWEAK = "HomeDesign";
    public static final String INVITE_POPUP_DELAY_TWEAK = "INVITE_POPUP_DELAY_VALUE";

    private Context context;
    private Map<Integer, Tweak<String>> stringTweakMap;
    private Map<String, Tweak<Boolean>> booleanTweakMap;
    private Map<String, Tweak<Long>> longTweakMap;

    public MixpanelProxy(Context context) {
        this.context = context;
    }

    /**
     * Builds new maps on every call, so calling init() again replaces any tweaks registered
     * earlier.
     */
    public void init() {
        stringTweakMap = new HashMap<>();
        addStringTweak(R.string.home_connect_action);
        addStringTweak(R.string.home_join_party_action);
        addStringTweak(R.string.home_connect_subtext);
        addStringTweak(R.string.home_join_party_subtext);
        addStringTweak(2131165349);
        addStringTweak(R.string.host_no_internet_connection_action);
        addStringTweak(R.string.host_offline_subtext);
        addStringTweak(2131165502);
        addStringTweak(R.string.format_not_valid_subtext);
        addStringTweak(R.string.party_host_check_brower);
        addStringTweak(R.string.party_host_dialog_wifi_action);
        addStringTweak(R.string.party_host_dialog_wifi_subtext);
        addStringTweak(R.string.party_host_dialog_hotspot_action);
        addStringTweak(R.string.party_host_dialog_hotspot_subtext);
        addStringTweak(R.string.congratulations_dialog_send_facebook_action);
        addStringTweak(R.string.congratulations_dialog_send_facebook_subtext);
        addStringTweak(R.string.congratulations_dialog_send_message_action);
        addStringTweak(R.string.congratulations_dialog_send_message_subtext);
        addStringTweak(R.string.congratulations_dialog_finish_action);
        addStringTweak(R.string.join_party_sync_title);
        addStringTweak(R.string.host_online_subtext);
        addStringTweak(2131165495);

        booleanTweakMap = new HashMap<>();
        addBooleanTweak(HOMEDESIGN_TWEAK, false);

        longTweakMap = new HashMap<>();
        // The default delay comes from Const and is in milliseconds.
        addLongTweak(INVITE_POPUP_DELAY_TWEAK, Const.DEFAULT_INVITE_POPUP_DELAY_MS);
    }

    private void addStringTweak(@StringRes int id) {
        // The tweak name is the resource's entry name, so R.string.home_connect_action becomes
        // "home_connect_action". The default is the localized text read when init() runs.
        Tweak<String> tweak = MixpanelAPI.stringTweak(context.getResources().getResourceEntryName(id),
                context.getString(id));
        stringTweakMap.put(id, tweak);
    }

    private void addBooleanTweak(String key, boolean defaultVal) {
        Tweak<Boolean> tweak = MixpanelAPI.booleanTweak(key, defaultVal);
        booleanTweakMap.put(key, tweak);
    }

    private void addLongTweak(String key, long defaultVal) {
        Tweak<Long> tweak = MixpanelAPI.longTweak(key, defaultVal);
        longTweakMap.put(key, tweak);
    }

    public String getString(@StringRes int id, Object... args) {
        String string;
        // With no args, the tweak text is returned exactly as stored, and any format placeholders
        // stay in it.
        if (stringTweakMap.containsKey(id)) {
            string = stringTweakMap.get(id).get();

            // Ignore format exceptions
            if (args.length > 0) {
                try {
                    // If the tweak text does not match the arguments, the exception is swallowed,
                    // and the unformatted tweak text is returned.
                    string = String.format(string, args);
                } catch (IllegalFormatException ignore) {}
            }
        } else {
            // Ids that were never registered fall back to normal resource formatting with the same
            // args.
            string = context.getString(id, args);
        }
        return string;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (booleanTweakMap.containsKey(key)) {
            // For a registered key, the tweak's own default set in init() wins, and defaultValue
            // is not used.
            return booleanTweakMap.get(key).get();
        } else {
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        if (longTweakMap.containsKey(key)) {
            // As with booleans, defaultValue applies only to keys that were never registered.
            return longTweakMap.get(key).get();
        } else {
            return defaultValue;
        }
    }
}
