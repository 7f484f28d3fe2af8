/*
 * Keeps the feedback prompt's state in SharedPreferences under keys prefixed with the store's
 * name, and answers whether the prompt may show. Showing is allowed only while the
 * feedbackDialogEnabled experiment is on and no permanent opt-out is stored, and then once the
 * show interval has passed since the last showing, or the remind interval if remind-later was set.
 * Writes use apply, so they are queued rather than written synchronously.
 */
package com.misalia.android.common.rating;

import android.content.SharedPreferences;

import app.configuration.ExperimentsProvider;

class RatingPromptStore {

    private final SharedPreferences preferences;

    private final String name;

    private final long showIntervalMillis;

    private final long remindIntervalMillis;

    public RatingPromptStore(final String name,
                             final long showIntervalMillis,
                             final long remindIntervalMillis,
                             final SharedPreferences preferences) {
        this.preferences = preferences;
        this.name = name;
        this.showIntervalMillis = showIntervalMillis;
        this.remindIntervalMillis = remindIntervalMillis;
    }

    private boolean isDoNotShowAgain() {
        return preferences.getBoolean(formatKey("%s_do_not_show_again"), false);
    }

    private long getLastTimeShown() {
        return preferences.getLong(formatKey("%s_last_time_shown"), 0);
    }

    private int getNumberTimeShown() {
        return preferences.getInt(formatKey("%s_number_time_shown"), 0);
    }

    private boolean isRemindMeLater() {
        return preferences.getBoolean(formatKey("%s_remind_me_later"), false);
    }

    private void incrementNumberTimeShown() {
        setNumberTimeShown(getNumberTimeShown() + 1);
    }

    /**
     * Substitutes name for %s, so with name "store" the key "%s_remind_me_later" becomes
     * "store_remind_me_later".
     */
    private String formatKey(String key) {
        return String.format(key, name);
    }

    /**
     * A last-shown time of 0, the default before any showing, makes both interval checks true.
     */
    private boolean isRemindIntervalElapsed() {
        return getLastTimeShown() <= System.currentTimeMillis() - remindIntervalMillis;
    }

    private boolean isShowIntervalElapsed() {
        return getLastTimeShown() <= System.currentTimeMillis() - showIntervalMillis;
    }

    private void resetNumberTimeShown() {
        setNumberTimeShown(0);
    }

    private void setDoNotShowAgain() {
        preferences.edit().putBoolean(formatKey("%s_do_not_show_again"), true).apply();
    }

    private void setLastTimeShown(long time) {
        preferences.edit().putLong(formatKey("%s_last_time_shown"), time).apply();
    }

    private void setNumberTimeShown(int time) {
        preferences.edit().putInt(formatKey("%s_number_time_shown"), time).apply();
    }

    private void setRemindMeLater() {
        preferences.edit().putBoolean(formatKey("%s_remind_me_later"), true).apply();
    }

    public void recordShown() {
        setLastTimeShown(System.currentTimeMillis());
        resetNumberTimeShown();
    }

    public void recordShownCount() {
        incrementNumberTimeShown();
    }

    public void dismissForever() {
        setDoNotShowAgain();
    }

    public void remindLater() {
        setRemindMeLater();
    }

    public boolean shouldShow() {
        if (!ExperimentsProvider.getInstance().getExperiments().feedbackDialogEnabled()) {
            return false;
        }

        if (isDoNotShowAgain()) {
            return false;
        }

        // With a show interval of 3 days and the prompt last shown 2 days ago, the result is false
        // unless remind-later is set and the remind interval is at most 2 days; since the show
        // check alone suffices, the remind branch matters only for a remind interval shorter than
        // the show interval.
        return (isRemindMeLater() && isRemindIntervalElapsed()) || isShowIntervalElapsed();
    }
}
