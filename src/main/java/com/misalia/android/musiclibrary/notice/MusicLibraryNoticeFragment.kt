/*
 * Notice screen for the music library service, shown in place of a login page. It uses the big
 * notice theme for that service, is skippable, and its main button closes the host activity.
 */
package com.misalia.android.musiclibrary.notice

import android.os.Bundle
import android.view.View
import com.misalia.android.ui.activity.AmpBaseActivity
import com.misalia.android.ui.notice.ServiceNoticeBaseFragment
import com.misalia.android.ui.notice.ServiceNoticeTheme
import com.misalia.shared.model.music.MusicService

internal class MusicLibraryNoticeFragment : ServiceNoticeBaseFragment() {


    override fun getServiceTheme(): ServiceNoticeTheme {
        return ServiceNoticeTheme.bigThemeFor(MusicService.Type.MUSICLIBRARY)
    }


    override fun isSkippable(): Boolean {
        return true
    }

    override fun onPrimaryCtaClick() {
        // activity is null once the fragment is detached, so the click then does nothing.
        activity?.supportFinishAfterTransition()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast below assumes the host is an AmpBaseActivity and throws otherwise.
        val activity = activity
        (activity as AmpBaseActivity).setStatusBarAlpha(com.misalia.android.R.color.transaprent_black, 1f)
    }
}
