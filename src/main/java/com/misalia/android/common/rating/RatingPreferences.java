package com.misalia.android.common.rating;

import android.content.SharedPreferences;

/**
 * Preference system to save if the user has already gone to rate the application on Google play.
 */
class RatingPreferences {

    /**
     * Each name is a format pattern. key() puts ratingKey in place of %s, so "store" gives
     * "store_last_time_shown".
     */
    private static final String PREF_DO_NOT_SHOW_AGAIN = "%s_do_not_show_again";
    private static final String PREF_LAST_TIME_SHOWN = "%s_last_time_shown";
    private static final String PREF_NUMBER_TIMES_SHOWN = "%s_number_time_shown";
    private static final String PREF_REMIND_ME_LATER = "%s_remind_me_later";
    private final SharedPreferences sharedPrefs;
    private final String ratingKey;
    private final long timeUntilPromptMs;
    private final int minUsesUntilPrompt;
    private final long remindPeriodMs;
    private final long minPartyLengthMs;

    /**
     * Constructor
     *
     * @param ratingKey          Identifier to preserve the state of the rate app "feature".
     * @param timeUntilPromptMs  How much time must have passed since the dialog was last shown
     *                           before being prompted.
     * @param minUsesUntilPrompt The minimum number of times the dialog should have been skipped
     *                           before being prompted.
     * @param remindPeriodMs     The period of time in ms before the user should be prompted again
     *                           if the user answered "remind me later".
     * @param minPartyLengthMs   The minimum number of milliseconds the party system must have run.
     * @param sharedPrefs        The {@link android.content.SharedPreferences} to save the rate app
     *                           state.
     */
    public RatingPreferences(String ratingKey, long timeUntilPromptMs,
                             int minUsesUntilPrompt, long remindPeriodMs, long minPartyLengthMs,
                             SharedPreferences sharedPrefs) {
        super();
        this.sharedPrefs = sharedPrefs;
        this.ratingKey = ratingKey;
        this.timeUntilPromptMs = timeUntilPromptMs;
        this.minUsesUntilPrompt = minUsesUntilPrompt;
        this.remindPeriodMs = remindPeriodMs;
        this.minPartyLengthMs = minPartyLengthMs;
    }

    /**
     * Checks whether it should show "rate this app" dialog: never if the user chose not to be
     * asked again, otherwise if the party was long enough, the remind period or the time limit
     * was reached, or the dialog was skipped enough times.
     */
    public boolean shouldShowRateDialog(long partyLengthMs) {
        // "Do not show again" overrides every other condition. Any one of the remaining conditions
        // is enough. Because the last-shown time defaults to 0, the time limit is already reached
        // on the first call, so the dialog appears unless it was declined or accepted before.
        return !getPrefDoNotShowAgain() && (isPartyLongEnough(partyLengthMs)
                || (getPrefRemindMeLater() && reachedRemindPeriod())
                || reachedTimeLimit()
                || reachedOccurenceLimit());
    }

    /**
     * The skip counter returns to 0 and the time limits restart from now.
     */
    public void notifyAskedForRating() {
        setPrefLastTimeShown(System.currentTimeMillis());
        resetPrefNumberTimesShown();
    }

    public void notifyDidNotAskForRating() {
        incrementPrefNumberTimesShown();
    }

    /**
     * Declining and rating set the same flag, so both end prompting for good.
     */
    public void notifyDontRate() {
        setPrefDoNotShowAgain();
    }

    public void notifyRate() {
        setPrefDoNotShowAgain();
    }

    /**
     * The flag is only ever set. Nothing in this class clears it.
     */
    public void remindLater() {
        setPrefRemindMeLater();
    }

    /*
     * The following are the conditions to ask for the rating dialog according to:
     * - time since the dialog was last shown
     * - number of times the dialog was not shown
     * - party length
     */

    private boolean reachedTimeLimit() {
        // Example: if the dialog was shown at time T with a 2 day limit, this becomes true from T
        // + 172800000 ms.
        return getPrefLastTimeShown() <= System.currentTimeMillis() - timeUntilPromptMs;
    }

    private boolean reachedRemindPeriod() {
        // Measured from the last time the dialog was shown, not from when "later" was pressed.
        return getPrefLastTimeShown() <= System.currentTimeMillis() - remindPeriodMs;
    }

    private boolean reachedOccurenceLimit() {
        return getPrefNumberTimesShown() >= minUsesUntilPrompt;
    }

    private boolean isPartyLongEnough(long partyLengthMs) {
        return partyLengthMs >= minPartyLengthMs;
    }

    /**
     * Prevent the Dialog from appearing again.
     */
    private void setPrefDoNotShowAgain() {

        // apply() writes in the background, but reads through the same SharedPreferences see the
        // new value at once.
        sharedPrefs.edit().putBoolean(key(PREF_DO_NOT_SHOW_AGAIN), true).apply();
    }

    /**
     * Checks if the user pressed "No" or rated on the rating dialog
     */
    private boolean getPrefDoNotShowAgain() {
        return sharedPrefs.getBoolean(key(PREF_DO_NOT_SHOW_AGAIN), false);
    }

    private void setPrefLastTimeShown(long timeShownMs) {
        sharedPrefs.edit().putLong(key(PREF_LAST_TIME_SHOWN), timeShownMs).apply();
    }

    private long getPrefLastTimeShown() {
        // 0 means the dialog was never shown, which makes both time checks true.
        return sharedPrefs.getLong(key(PREF_LAST_TIME_SHOWN), 0L);
    }

    private void incrementPrefNumberTimesShown() {
        // Read and write are separate steps, so concurrent calls could lose an increment.
        setPrefNumberTimesShown(getPrefNumberTimesShown() + 1);
    }

    private void resetPrefNumberTimesShown() {
        setPrefNumberTimesShown(0);
    }

    private void setPrefNumberTimesShown(int numberTimesShown) {
        sharedPrefs.edit().putInt(key(PREF_NUMBER_TIMES_SHOWN), numberTimesShown).apply();
    }

    private int getPrefNumberTimesShown() {
        return sharedPrefs.getInt(key(PREF_NUMBER_TIMES_SHOWN), 0);
    }

    /**
     * Checks if the user pressed "Remind me later" on the rating dialog
     */
    private boolean getPrefRemindMeLater() {
        return sharedPrefs.getBoolean(key(PREF_REMIND_ME_LATER), false);
    }

    /**
     * Set the "Remind me later" button's pressed status to "true"
     * so the rating dialog will be prompted again once the remind period is reached.
     */
    private void setPrefRemindMeLater() {
        sharedPrefs.edit().putBoolean(key(PREF_REMIND_ME_LATER), true).apply();
    }

    private String key(String prefKey) {
        return String.format(prefKey, ratingKey);
    }
}
