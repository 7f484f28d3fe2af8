/*
 * Drives a DiscoveredPartyCache from a discovery source that the test feeds by hand, and checks
 * what the cache holds after adds, a removal and a stop. Parties are told apart by device and
 * source: the same device seen over NSD and over BLE counts twice, while a later NSD report for
 * that device replaces the earlier one. Reports pushed into the source's subjects reach the cache
 * only when deliver runs the main looper.
 */
package app.party.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.DiscoveredPartyImpl;

import app.util.lifecycle.StatefulLifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The parties found nearby, kept for screens that open after they were reported. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveredPartyCacheTest {

    /** A discovery source (NSD, BLE, hotspot in the app) whose reports the test hands in. */
    private static class Source implements PartyDiscoverer {
        final ValueSubject<List<DiscoveredParty>> added = new ValueSubject<>(true);
        final ValueSubject<List<DiscoveredParty>> removed = new ValueSubject<>(true);
        /**
         * Records start and stop calls, so the test can see that the cache started its source.
         */
        boolean running;

        @Override public boolean isEnabled() { return true; }
        @Override public Observable<List<DiscoveredParty>> getRemovedParties() { return removed; }
        @Override public boolean isAvailable() { return true; }
        @Override public Observable<List<DiscoveredParty>> getAddedParties() { return added; }
        @Override public StatefulLifecycle.State getState() { return null; }
        @Override public void stop() { running = false; }
        @Override public void start() { running = true; }
        @Override public void restart() { stop(); start(); }
    }

    private static DiscoveredParty party(String device, DiscoveredParty.Source source, String hostName) {
        DiscoveredPartyImpl party = new DiscoveredPartyImpl();
        party.setDeviceId(device);
        party.setSource(source);
        party.setHostName(hostName);
        return party;
    }

    private static void deliver() {
        // Runs the tasks due on the main looper, so the reports pushed into the subjects reach the
        // cache here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void keepsEachPartyPerSourceUntilItIsLostOrDiscoveryStops() {
        Source source = new Source();
        DiscoveredPartyCache cache = new DiscoveredPartyCache(source);
        cache.start();
        assertTrue(source.running);

        DiscoveredParty overWifi = party("d1", DiscoveredParty.Source.NSD, "Kitchen");
        DiscoveredParty overBluetooth = party("d1", DiscoveredParty.Source.BLE, "Kitchen");
        DiscoveredParty renamed = party("d1", DiscoveredParty.Source.NSD, "Garden");
        source.added.onNext(Arrays.asList(overWifi, overBluetooth));
        // Same device and source as overWifi with a new host name, so it takes overWifi's place
        // instead of adding a third entry.
        source.added.onNext(Collections.singletonList(renamed));
        deliver();
        assertEquals(2, cache.getParties().size());
        assertTrue(cache.getParties().toMutableList().contains(renamed));

        // Removing the BLE entry leaves the NSD one in place.
        source.removed.onNext(Collections.singletonList(overBluetooth));
        deliver();
        assertEquals(Collections.singletonList(renamed), cache.getParties().toMutableList());

        cache.stop();
        // A report made after stop must not reach the cache, and stop has also emptied it.
        source.added.onNext(Collections.singletonList(overBluetooth));
        deliver();
        assertTrue(cache.getParties().isEmpty());
    }
}
