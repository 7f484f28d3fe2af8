/*
 * Checks that the big music-library notice theme survives a Parcel round trip: it is written,
 * rewound to position 0, rebuilt by CREATOR, and compared by size and by equals.
 */
package com.misalia.android.ui.notice;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.misalia.shared.model.music.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceNoticeThemeTest {

    @Test
    public void musicLibraryBigThemeTravelsThroughAParcel() {
        ServiceNoticeTheme theme = ServiceNoticeTheme.bigThemeFor(MusicService.Type.MUSICLIBRARY);

        Parcel parcel = Parcel.obtain();
        theme.writeToParcel(parcel, 0);
        // Reading starts at the current position, so without the rewind CREATOR would read past
        // the written data.
        parcel.setDataPosition(0);
        ServiceNoticeTheme read = ServiceNoticeTheme.CREATOR.createFromParcel(parcel);
        // read is already built, so nothing from the recycled parcel is used afterwards.
        parcel.recycle();

        assertEquals(ServiceNoticeTheme.NoticeSize.BIG, read.getNoticeSize());
        assertEquals(theme, read);
    }
}
