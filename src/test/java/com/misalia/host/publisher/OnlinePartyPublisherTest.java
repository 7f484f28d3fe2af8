package com.misalia.host.publisher;

import static org.junit.Assert.assertEquals;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.timer.SCRATCHMockTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.misalia.host.CurrentOnlineConfiguration;
import com.misalia.host.HostAmpScope;
import com.misalia.host.party.PartyManager;
import com.misalia.host.webserver.HostSharedInstances;
import com.misalia.shared.model.Location;
import com.misalia.shared.model.PartyInfoImpl;
import com.misalia.shared.provider.LocationProvider;
import com.misalia.shared.provider.ParseGeoProvider;

import org.junit.Test;

public class OnlinePartyPublisherTest {

    @Test
    public void stopEndsTheCurrentSongPollingOfItsStart() {
        SCRATCHMockTimer.Factory timers = new SCRATCHMockTimer.Factory();
        LocationProvider noLocation = new LocationProvider() {
            @Override public Location currentLocation() { return null; }
            @Override public SCRATCHObservable<Location> onLocationUpdated() { return new SCRATCHObservableImpl<>(true); }
        };
        HostAmpScope scope = HostAmpScope.get();
        scope.addSingleton(SCRATCHTimer.Factory.class, timers);
        scope.addSingleton(HostSharedInstances.class, new HostSharedInstances(null, new PartyManager(null)));
        scope.addSingleton(LocationProvider.class, noLocation);
        scope.addSingleton(ParseGeoProvider.class, new ParseGeoProvider(noLocation));
        scope.addSingleton(CurrentOnlineConfiguration.class, new CurrentOnlineConfiguration(null));
        PartyInfoImpl party = new PartyInfoImpl();
        party.setCode("AB12");

        OnlinePartyPublisher publisher = new OnlinePartyPublisher();
        publisher.start(party);
        SCRATCHMockTimer poll = timers.createdTimers.get(0);
        assertEquals(SCRATCHMockTimer.TimerState.RUNNING, poll.currentState);

        publisher.stop();
        assertEquals(SCRATCHMockTimer.TimerState.CANCELLED, poll.currentState);
    }
}
