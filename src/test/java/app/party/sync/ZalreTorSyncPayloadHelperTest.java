package app.party.sync;

import static org.junit.Assert.assertEquals;

import com.misalia.android.AmpApplication;
import com.misalia.android.AppHost;

import app.social.party.EventsContainer;
import app.social.party.PartySession;
import app.zalretor.sync.ZalreTorSyncPayloadImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ZalreTorSyncPayloadHelperTest {

    @Test
    public void aLimitedPayloadCarriesTheItemsUpToTheLimit() throws Exception {
        AppHost.startProviders();
        AmpApplication.getBootstrapper().initialize();
        EventsContainer events = new PartySession().getEvents();
        for (int i = 0; i < 3; i++) {
            events.addItem(events.createEvent("chat", null, Collections.emptyMap()));
        }

        ZalreTorSyncPayloadImpl payload = ZalreTorSyncPayloadHelper.buildLimited(
                events, ZalreTorSyncPayloadHelper.TimeRange.unbounded(), 2);

        assertEquals(2, payload.getEventsItems().size());
    }
}
