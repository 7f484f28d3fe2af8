/*
 * Chooses which paywall screen to open for a given source and builds the navigation that opens it.
 * All three public entry points go through paywallActivityFor, which picks the invite, join,
 * simplified or multi-package screen from the source and the simplified-paywall experiment. They
 * also attach the source under the VIEW_SOURCE key. The invite limit is fixed when the launcher is
 * built, but the count it is compared with comes from AppSessionState on every check.
 */
package com.misalia.android.ui.paywall

import android.app.Activity
import com.misalia.android.common.AppSessionState
import com.misalia.android.common.navigation.ActivityLauncher
import com.misalia.android.common.navigation.IntentBuilder
import com.misalia.android.common.navigation.Navigator
import com.misalia.android.ui.home.HomeActivity
import com.misalia.shared.model.configuration.Experiments
import app.tracking.FlowScreen as PaywallSource
import app.configuration.ExperimentsProvider

class PaywallLauncher(private val persistentStorage: AppSessionState) {
    private val experiments: Experiments = ExperimentsProvider.getInstance().experiments
    /**
     * Read once at construction, so later checks always compare against this number.
     */
    private val freePartyInviteChances = experiments.numberOfChancesToInviteForFreeParties()

    /** Uses up one free invite chance if any are left. */
    private fun consumeInviteChance(): Boolean {
        // Returns true, after calling clearSession, only while the limit exceeds badgeCount. For
        // example, a limit of 3 with badgeCount 1 gives true, and with badgeCount 3 gives false.
        return if (freePartyInviteChances > persistentStorage.badgeCount) {
            persistentStorage.clearSession()
            true
        } else {
            false
        }
    }

    /**
     * Only CREATE_PARTY has a side effect: every call for it runs the chance check and its
     * clearSession call, even when the result is only used to build an intent. JOIN_PARTY and
     * SPLASH_SCREEN_JOIN ignore the experiment, and every other source follows
     * useSimplifiedPaywall.
     */
    @SuppressWarnings("CyclomaticComplexMethod")
    private fun paywallActivityFor(paywallSource: PaywallSource): Class<out Activity> {
        when (paywallSource) {
            PaywallSource.BEFORE_ONBOARDING,
            PaywallSource.AFTER_ONBOARDING,
            PaywallSource.SPLASH_SCREEN -> return paywallActivityClass( experiments.useSimplifiedPaywall())

            PaywallSource.CREATE_PARTY -> {
                val consumedInvite = consumeInviteChance()

                return if (consumedInvite) {
                    PaywallInviteActivity::class.java
                } else {
                    paywallActivityClass(experiments.useSimplifiedPaywall())
                }
            }

            PaywallSource.SETTINGS -> return paywallActivityClass(experiments.useSimplifiedPaywall())

            PaywallSource.JOIN_PARTY,
            PaywallSource.SPLASH_SCREEN_JOIN -> return PaywallJoinActivity::class.java

            else -> return paywallActivityClass(experiments.useSimplifiedPaywall())
        }
    }

    private fun newPaywallNavigation(
        activity: Activity,
        paywallSource: PaywallSource
    ): ActivityLauncher {
        val navigation = Navigator.newActivityLauncher(
            activity,
            paywallActivityFor(paywallSource)
        )
        // Same key as createPaywallFragment, so both paths hand the source over the same way.
        navigation.putSerializableExtra("VIEW_SOURCE", paywallSource)
        return navigation
    }

    private fun paywallActivityClass(simplifiedPaywall: Boolean): Class<out Activity> {
        return if (simplifiedPaywall) {
            PaywallSimplifiedActivity::class.java
        } else {
            MultiPackagesPaywallActivity::class.java
        }
    }

    fun launchPaywall(
        activity: Activity,
        viewShowSource: PaywallSource
    ): ActivityLauncher {
        val navigation = newPaywallNavigation(activity, viewShowSource)
        navigation.slideUp()
        return navigation
    }

    /**
     * Builds only an intent, with no slide-up animation, yet for CREATE_PARTY it still runs the
     * invite chance check.
     */
    fun createPaywallFragment(viewShowSource: PaywallSource): IntentBuilder {
        return Navigator
            .newAppIntentBuilder(paywallActivityFor(viewShowSource))
            .putSerializable("VIEW_SOURCE", viewShowSource)
    }

    fun launchPaywallFromHome(
        activity: Activity,
        viewShowSource: PaywallSource
    ): ActivityLauncher {
        // Only the intent is kept from the paywall launcher. The result is a task-stack launcher
        // built on HomeActivity's intent, carrying the paywall intent as its parent intent.
        val paywallIntent = newPaywallNavigation(activity, viewShowSource).intent
        val launcher = Navigator
            .newTaskStackLauncher(activity,
                HomeActivity.newIntentBuilder(activity).intent)
        launcher.withParentIntent(paywallIntent)
        launcher.enableClearHistory()
        launcher.slideUp()
        return launcher
    }
}
