/*
 * Lets callers register and unregister listeners, each of which receives this preferences object
 * through its onPreferenceChanged callback.
 */
package com.dralanor.scratch.preferences;

public interface SCRATCHApplicationPreferences {

    public interface OnPreferenceChangeListener {
        public void onPreferenceChanged(SCRATCHApplicationPreferences prefs);
    }

    void registerOnPreferenceChangeListener(OnPreferenceChangeListener listener);
    void unregisterOnPreferenceChangeListener(OnPreferenceChangeListener listener);
}
