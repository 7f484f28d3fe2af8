/*
 * Describes how a music-service notice looks: title and description strings, logo, one required
 * and one optional button, background and text colours, and a small or big size. It is Parcelable,
 * so it can travel in an Intent or Bundle. The companion maps a MusicService.Type to a small or
 * big theme. Both go through private per-service builders that fix the logo, primary button and
 * colours. Types without a mapping throw NoThemeException.
 */
package com.misalia.android.ui.notice

import android.os.Parcel
import android.os.Parcelable
import com.misalia.android.R
import com.misalia.shared.model.music.MusicService

/**
 * All resource fields hold Android resource ids. If a builder passes no colours, the background
 * defaults to white and the text to black.
 */
data class ServiceNoticeTheme(
    val titleRes: Int,
    val descRes: Int,
    val logoRes: Int,
    val primaryCta: ServiceNoticeThemeButton,
    val secondaryCta: ServiceNoticeThemeButton? = null,
    val backgroundColorRes: Int = R.color.white,
    val textColorRes: Int = R.color.black,
    val noticeSize: NoticeSize = NoticeSize.BIG
) : Parcelable {

    /**
     * Stored in the parcel by constant name, not by ordinal.
     */
    enum class NoticeSize {
        SMALL,
        BIG
    }

    /**
     * Thrown by smallThemeFor and bigThemeFor for any service type outside their when branches.
     */
    class NoThemeException : RuntimeException("No theme defined for this MusicService")

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * corrupts every later field. Casting primaryCta to a non-null type throws if the parcel held
     * null there. A missing size string falls back to BIG, while an unknown name makes valueOf
     * throw IllegalArgumentException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable<ServiceNoticeThemeButton>(ServiceNoticeThemeButton::class.java.classLoader) as ServiceNoticeThemeButton,
        parcel.readParcelable(ServiceNoticeThemeButton::class.java.classLoader),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()?.let { NoticeSize.valueOf(it) } ?: NoticeSize.BIG
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(titleRes)
        parcel.writeInt(descRes)
        parcel.writeInt(logoRes)
        parcel.writeParcelable(primaryCta, 0)
        // secondaryCta may be null; writeParcelable records the null, and the reading constructor
        // gets it back as null.
        parcel.writeParcelable(secondaryCta, 0)
        parcel.writeInt(backgroundColorRes)
        parcel.writeInt(textColorRes)
        // Because the name is written, renaming a constant makes valueOf fail for parcels written
        // with the old name.
        parcel.writeString(noticeSize.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServiceNoticeTheme> {

        override fun createFromParcel(parcel: Parcel): ServiceNoticeTheme {
            return ServiceNoticeTheme(parcel)
        }

        override fun newArray(size: Int): Array<ServiceNoticeTheme?> {
            return arrayOfNulls(size)
        }

        @JvmStatic
        fun smallThemeFor(serviceType: MusicService.Type): ServiceNoticeTheme {
            return when (serviceType) {
                MusicService.Type.SPOTIFY -> spotifyTheme(
                    R.string.SRC_you_cannot_leave,
                    R.string.SRC_sync_spotify_account,
                    NoticeSize.SMALL,
                    defaultButton()
                )
                MusicService.Type.DEEZER -> deezerTheme(
                    R.string.SRC_you_cannot_leave,
                    R.string.SRC_logout_message,
                    NoticeSize.SMALL,
                    alternateButton()
                )
                MusicService.Type.MUSICLIBRARY -> musicLibraryTheme(
                    R.string.SRC_you_cannot_leave,
                    R.string.SRC_startFromMyMusicLibrary,
                    NoticeSize.SMALL,
                    defaultButton()
                )
                else -> throw NoThemeException()
            }
        }

        /**
         * Only SPOTIFY, DEEZER, SOUNDCLOUD and MUSICLIBRARY have a big theme. Any other type throws
         * NoThemeException. Big themes never carry a secondary button.
         */
        @JvmStatic
        fun bigThemeFor(serviceType: MusicService.Type): ServiceNoticeTheme {
            return when (serviceType) {
                MusicService.Type.SPOTIFY -> spotifyTheme(
                    R.string.spotify_premium_title,
                    R.string.SRC_must_have_ads_play_free,
                    NoticeSize.BIG
                )
                MusicService.Type.DEEZER -> deezerTheme(
                    R.string.deezer_premium_title,
                    R.string.SRC_connect_deezer_account_play_other_users,
                    NoticeSize.BIG
                )
                // SOUNDCLOUD appears only in this big mapping.
                MusicService.Type.SOUNDCLOUD -> soundCloudTheme(
                    R.string.SRC_sync_soundcloud_account,
                    R.string.soundcloud_premium_description,
                    NoticeSize.BIG
                )
                MusicService.Type.MUSICLIBRARY -> musicLibraryTheme(
                    R.string.musiclibrary_service,
                    R.string.SRC_startFromMyMusicLibrary,
                    NoticeSize.BIG
                )
                else -> throw NoThemeException()
            }
        }

        /**
         * The same white logo serves as the theme logo and as the primary button icon. The button
         * gets no text, so buttonResText stays 0. The black background and white text replace the
         * white and black defaults.
         */
        private fun spotifyTheme(
            titleRes: Int,
            descRes: Int,
            noticeSize: NoticeSize,
            secondaryCta: ServiceNoticeThemeButton? = null
        ): ServiceNoticeTheme {
            return ServiceNoticeTheme(
                titleRes = titleRes,
                descRes = descRes,
                logoRes = R.drawable.spotify_logo_white,
                primaryCta = ServiceNoticeThemeButton(
                    R.drawable.spotify_logo_white,
                    R.color.spotify
                ),
                secondaryCta = secondaryCta,
                backgroundColorRes = R.color.black,
                textColorRes = R.color.white,
                noticeSize = noticeSize
            )
        }

        /**
         * No colours are passed, so Deezer notices keep the default white background and black
         * text.
         */
        private fun deezerTheme(
            titleRes: Int,
            descRes: Int,
            noticeSize: NoticeSize,
            secondaryCta: ServiceNoticeThemeButton? = null
        ): ServiceNoticeTheme {
            return ServiceNoticeTheme(
                titleRes = titleRes,
                descRes = descRes,
                logoRes = R.drawable.deezer_logo_white,
                primaryCta = ServiceNoticeThemeButton(
                    R.drawable.deezer_logo_white,
                    R.color.deezer
                ),
                secondaryCta = secondaryCta,
                noticeSize = noticeSize
            )
        }

        /**
         * The theme logo and the button icon are different drawables here, unlike the Spotify and
         * Deezer builders.
         */
        private fun soundCloudTheme(
            titleRes: Int,
            descRes: Int,
            noticeSize: NoticeSize,
            secondaryCta: ServiceNoticeThemeButton? = null
        ): ServiceNoticeTheme {
            return ServiceNoticeTheme(
                titleRes = titleRes,
                descRes = descRes,
                logoRes = R.drawable.soundcloud_logo,
                primaryCta = ServiceNoticeThemeButton(
                    R.drawable.soundcloud_logo_small,
                    R.color.soundcloud
                ),
                secondaryCta = secondaryCta,
                noticeSize = noticeSize
            )
        }

        /**
         * This is the only builder whose primary button carries a text resource as well as an
         * icon.
         */
        private fun musicLibraryTheme(
            titleRes: Int,
            descRes: Int,
            noticeSize: NoticeSize,
            secondaryCta: ServiceNoticeThemeButton? = null
        ): ServiceNoticeTheme {
            return ServiceNoticeTheme(
                titleRes = titleRes,
                descRes = descRes,
                logoRes = R.drawable.partylistener_logo,
                primaryCta = ServiceNoticeThemeButton(
                    R.drawable.ic_primary_play,
                    R.color.dark_grey,
                    R.string.SRC_start_playing
                ),
                secondaryCta = secondaryCta,
                backgroundColorRes = R.color.black,
                textColorRes = R.color.white,
                noticeSize = noticeSize
            )
        }

        /**
         * Secondary buttons from every small theme share this icon and text and differ only by
         * colour.
         */
        private fun buttonFor(colorRes: Int): ServiceNoticeThemeButton {
            return ServiceNoticeThemeButton(
                buttonLogoRes = R.drawable.ic_small_addmusic,
                buttonColorRes = colorRes,
                buttonResText = R.string.create_your_own_party
            )
        }

        private fun alternateButton(): ServiceNoticeThemeButton {
            // Used by the DEEZER small theme.
            return buttonFor(2131034469)
        }

        private fun defaultButton(): ServiceNoticeThemeButton {
            // Used by the SPOTIFY and MUSICLIBRARY small themes.
            return buttonFor(2131034468)
        }
    }
}
