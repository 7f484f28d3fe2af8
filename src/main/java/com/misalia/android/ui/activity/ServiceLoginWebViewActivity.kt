/*
 * Hosts the sign-in step for a music service. The music library gets a notice fragment; other
 * services get a login fragment built from the OAuth URL passed in the intent. The companion
 * builders write service type, theme, skippable flag and URL into extras under the same keys the
 * private getters read back. A new intent to a running instance swaps the fragment again, and the
 * screen closes itself when the party connection stops.
 */
package com.misalia.android.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.async.Option
import com.misalia.android.R
import com.misalia.android.common.navigation.ActivityLauncher
import com.misalia.android.common.navigation.IntentBuilder
import com.misalia.android.common.navigation.Navigator
import com.misalia.android.musiclibrary.notice.MusicLibraryNoticeFragment
import com.misalia.android.party.ConnectionState
import com.misalia.android.ui.login.LoginFragmentFactory
import com.misalia.android.ui.notice.ServiceNoticeTheme
import com.misalia.shared.model.music.MusicService
import com.dralanor.scratch.dispatch.MainThreadDispatcher

class ServiceLoginWebViewActivity : AmpBaseActivity() {

    override fun initApp(savedInstanceState: Bundle?) {
        super.initApp(savedInstanceState)
        setContentView(R.layout.activity_service_login)
        setStatusBarAlpha(R.color.transaprent_black, 1f)
        val intent = intent
        showLoginFragment(intent)

        // Only connectionState is mapped here. When it equals STOPPED, this screen finishes, the
        // same call as on back.
        subscriptions.add(
            this.partyController.stateChanged()
                .observeOn(MainThreadDispatcher.create())
                .map({ u -> u.connectionState })
                .distinctUntilChanged()
                .filter({ d -> d == ConnectionState.STOPPED })
                .subscribe({ s, d ->
                    supportFinishAfterTransition()
                })
        )
    }

    /**
     * Back always finishes this screen, so the default back behaviour never runs.
     */
    override fun onBackPressed() {
        supportFinishAfterTransition()
    }

    /**
     * The new intent is passed on directly, because getIntent still returns the original unless
     * setIntent is called.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        showLoginFragment(intent)
    }

    private fun showLoginFragment(intent: Intent) {
        // The music library takes the notice fragment, and any URL extra is ignored for it.
        val loginFragment: AmpBaseFragment = if (getServiceType(intent) == MusicService.Type.MUSICLIBRARY) {
            MusicLibraryNoticeFragment()
        } else {
            // The builders add this only when the service has a configuration, so it can be null
            // here.
            val url = intent.getStringExtra(PARAM_URL)
            LoginFragmentFactory.createFragmentForUrl(
                url,
                getServiceType(intent),
                isSkippable(intent),
                getServiceNoticeTheme(intent)
            )
        }
        val navigator =
            Navigator.newFragmentNavigator(R.id.content_container, loginFragment, supportFragmentManager)
        // This allows the commit after state has been saved, as can happen when onNewIntent
        // arrives.
        navigator.allowStateLoss()
        navigator.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        navigator.replace()
        // Pop back to the first back stack entry
        if (supportFragmentManager.backStackEntryCount > 0) {
            val j = supportFragmentManager.getBackStackEntryAt(0)
            supportFragmentManager.popBackStack(j.id, 0)
        }
    }

    private fun getServiceType(intent: Intent): MusicService.Type {
        // The cast throws if the service extra is missing, so every launch must go through one of
        // the builders.
        return intent.getSerializableExtra(PARAM_SERVICE) as MusicService.Type
    }

    private fun getServiceNoticeTheme(intent: Intent): Option<ServiceNoticeTheme> {
        return Option.some(intent.getParcelableExtra(PARAM_SERVICE_NOTICE_THEME))
    }

    private fun isSkippable(intent: Intent): Boolean {
        // Defaults to false when the extra is absent.
        return intent.getBooleanExtra(PARAM_SKIPPABLE, false)
    }

    companion object {
        /**
         * These keys are shared by the builders below and the getters above, so a renamed key must
         * change in both places.
         */
        private const val PARAM_SERVICE = "SERVICE"
        private const val PARAM_URL = "URL"
        private const val PARAM_SKIPPABLE = "SKIPPABLE"
        private const val PARAM_SERVICE_NOTICE_THEME = "SERVICE_NOTICE_THEME"

        /**
         * Launcher for starting this screen from an existing activity.
         */
        @JvmStatic
        fun builderFor(
            activity: FragmentActivity,
            musicService: MusicService,
            skippable: Boolean,
            serviceNoticeTheme: Option<ServiceNoticeTheme>
        ): ActivityLauncher {
            val musicServiceConfiguration = musicService.musicServiceConfiguration()

            val launcher = Navigator.newActivityLauncher(activity, ServiceLoginWebViewActivity::class.java)
            launcher.putSerializableExtra(PARAM_SERVICE, musicService.type())
            // orNull writes null when no theme is given.
            launcher.putParcelableExtra(PARAM_SERVICE_NOTICE_THEME, serviceNoticeTheme.orNull())
            launcher.putBooleanExtra(PARAM_SKIPPABLE, skippable)

            // Without a configuration no URL extra is written, which only the music library path
            // tolerates.
            if (musicServiceConfiguration != null) {
                launcher.putStringExtra(PARAM_URL, musicServiceConfiguration.oauth2Url())
            }

            return launcher
        }

        /**
         * Writes the same extras as builderFor into an intent builder that needs no activity. The
         * two must stay in step with each other and with the getters.
         */
        @JvmStatic
        fun fragmentBuilderFor(
            musicService: MusicService,
            skippable: Boolean,
            serviceNoticeTheme: Option<ServiceNoticeTheme>
        ): IntentBuilder {
            val musicServiceConfiguration = musicService.musicServiceConfiguration()

            val launcher = Navigator.newAppIntentBuilder(ServiceLoginWebViewActivity::class.java)
                .putSerializable(PARAM_SERVICE, musicService.type())
                .putParcelable(PARAM_SERVICE_NOTICE_THEME, serviceNoticeTheme.orNull())
                .putBoolean(PARAM_SKIPPABLE, skippable)

            if (musicServiceConfiguration != null) {
                launcher.putString(PARAM_URL, musicServiceConfiguration.oauth2Url())
            }

            return launcher
        }
    }
}
