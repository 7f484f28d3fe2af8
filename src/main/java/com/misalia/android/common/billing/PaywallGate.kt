package com.misalia.android.common.billing

import android.os.Bundle
import app.async.Future
import app.configuration.ExperimentsProvider
import com.misalia.android.AmpApplication
import com.misalia.android.common.AppSessionState
import com.misalia.android.common.helpers.DeviceUtils2
import com.misalia.android.extensions.negate
import com.misalia.android.extensions.nullIfTrue
import com.misalia.android.extensions.toSuccess
import com.misalia.shared.model.configuration.Experiments
import com.google.firebase.analytics.FirebaseAnalytics

open class PaywallGate(
    private val premiumManager: PremiumManager,
    private val persistentStorage: AppSessionState,
    private val experimentMonitor: ExperimentsProvider
) {

    private val experiments: Experiments
        get() = experimentMonitor.experiments

    /**
     * True only when terms are not accepted and sessionCount has reached numberOfFreeParties; with
     * a limit of 3, a count of 3 or more gives true and 2 gives false.
     */
    private fun hasFreePartiesLeft(experiments: Experiments): Boolean {
        return !persistentStorage.hasAcceptedTerms() &&
                persistentStorage.sessionCount >= experiments.numberOfFreeParties()
    }

    /**
     * Same rule as above, comparing retryCount with numberOfFreeJoinParties.
     */
    private fun hasFreeJoinsLeft(experiments: Experiments): Boolean {
        return !persistentStorage.hasAcceptedTerms() &&
                persistentStorage.retryCount >= experiments.numberOfFreeJoinParties()
    }

    /**
     * Which storage call runs depends only on hasAcceptedTerms, never on the experiments.
     */
    private fun clearCreateCounter() {
        if (persistentStorage.hasAcceptedTerms()) {
            persistentStorage.setDebugMode(false)
        } else {
            persistentStorage.stopPlayback()
        }
    }

    private fun clearJoinCounter() {
        if (persistentStorage.hasAcceptedTerms()) {
            persistentStorage.setDebugMode(false)
        } else {
            persistentStorage.startLocationUpdates()
        }
    }

    /**
     * True when hasFreePartiesLeft is false or the experiment flag allows free creation.
     */
    private fun canCreateForFree(experiments: Experiments): Boolean {
        return !hasFreePartiesLeft(experiments) || this.experiments.canCreatePartiesForFree()
    }

    private fun canJoinForFree(experiments: Experiments): Boolean {
        return !hasFreeJoinsLeft(experiments) || this.experiments.canJoinPartiesForFree()
    }

    /**
     * Returns a succeeded true in test or staging, so PremiumManager is never queried there.
     */
    private fun fetchPremiumStatus(): Future<Boolean> {
        return if (DeviceUtils2.isTestEnvironment() || DeviceUtils2.isStagingEnvironment()) {
            true.toSuccess()
        } else {
            premiumManager.premiumStatus
        }
    }

    fun checkFreePartiesPaywall() {
        val experiments = experiments
        if (isPaywallEnabledForUser(experiments)
                && !hasFreePartiesLeft(experiments)
                && !persistentStorage.isFirstLaunch
        ) {
            // Only a success listener is attached, so a failed status lookup leaves the session
            // state untouched.
            fetchPremiumStatus().addSuccessListener { hasPremiumAccount ->
                if (!hasPremiumAccount) {
                    clearJoinCounter()
                }
            }
        }
    }

    fun checkFreeJoinsPaywall() {
        val experiments = experiments
        if (isPaywallEnabledForUser(experiments)
                && !hasFreeJoinsLeft(experiments)
                && !persistentStorage.isFirstLaunch
        ) {
            fetchPremiumStatus().addSuccessListener { hasPremiumAccount ->
                if (!hasPremiumAccount) {
                    clearCreateCounter()
                }
            }
        }
    }

    fun canCreateParty(): Future<Boolean> {
        val experiments = experiments
        // Logged before the decision, so the event fires on every call whether or not the paywall
        // ends up shown.
        logPaywallShown("Party Create", experiments)
        val skipPaywall =
            (isPaywallEnabledForUser(experiments) && !canCreateForFree(experiments))
                    .nullIfTrue()

        // A non-null value from nullIfTrue is wrapped in a succeeded Future. Null falls back to
        // the negated premium status, so a premium user gets false.
        return skipPaywall?.toSuccess() ?: fetchPremiumStatus().negate()
    }

    fun canJoinParty(): Future<Boolean> {
        val experiments = experiments
        logPaywallShown("Party Join", experiments)
        val skipPaywall =
            (isPaywallEnabledForUser(experiments) && !canJoinForFree(experiments))
                    .nullIfTrue()

        return skipPaywall?.toSuccess() ?: fetchPremiumStatus().negate()
    }

    fun shouldShowLaunchPaywall(): Future<Boolean> {
        AmpApplication.getOnlineConfiguration()
        val experiments = experiments
        logPaywallShown("Launch", experiments)
        val promptPaywallAppLaunchFrequency = experiments.promptPaywallAppLaunchFrequency()
        val appLaunchCount = persistentStorage.notificationCount
        // The zero check prevents a modulo by zero and makes a frequency of 0 disable prompt
        // launches. With frequency 3, a count of 6 gives 6 % 3 == 0, a prompt launch, while 7 does
        // not.
        val isPromptLaunch = promptPaywallAppLaunchFrequency != 0
                && appLaunchCount % promptPaywallAppLaunchFrequency == 0
        val skipPaywall =
            (isPaywallEnabledForUser(experiments) && isPromptLaunch)
                    .nullIfTrue()

        return skipPaywall?.toSuccess() ?: fetchPremiumStatus().negate()
    }

    /**
     * A stored UNDEFINED matches neither branch, so the paywall is never enabled for it; && binds
     * tighter than ||, pairing each flag with its own user type.
     */
    private fun isPaywallEnabledForUser(experiments: Experiments): Boolean {
        val newUser = persistentStorage.playbackState == UserType.NEW_USER
        val oldUser: Boolean = persistentStorage.playbackState == UserType.OLD_USER
        val paywallEnabledNewUsers: Boolean = experiments.paywallEnabledNewUsers()
        val paywallEnabledOldUsers: Boolean = experiments.paywallEnabledOldUsers()
        return paywallEnabledNewUsers && newUser || paywallEnabledOldUsers && oldUser
    }

    private fun logPaywallShown(name: String, experiments: Experiments) {
        val bundle = Bundle()
        // The event name embeds the caller's label, as in "Show paywall at Launch", with
        // isConfigOnline as the only parameter.
        bundle.putBoolean("isConfigOnline", experiments.isConfigOnline())

        FirebaseAnalytics.getInstance(AmpApplication.getContext()).logEvent("Show paywall at $name", bundle)
    }
}
