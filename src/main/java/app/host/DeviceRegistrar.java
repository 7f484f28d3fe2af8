package app.host;

import com.dralanor.scratch.dispatch.l_2;
import com.dralanor.scratch.dispatch.p;

import app.shared.SharedContainerHolder;
import app.online.party.OnlineParties;
import app.online.party.OnlineParty;
import app.online.party.OnlinePartyService;

public class DeviceRegistrar {

    private final String deviceJson;

    public DeviceRegistrar(String deviceId) {
        // Built once, e.g. id "abc" gives {"deviceId":"abc"}.
        deviceJson = String.format("{\"deviceId\":\"%s\"}", deviceId);
    }

    /**
     * Deletes every online party found for this device. Each delete is started on its own, and its
     * result is not waited for.
     */
    public void registerDevice() {
        // search and delete parties for this device, if any exist
        final OnlinePartyService onlinePartyService = SharedContainerHolder.sharedContainer().getInstance(OnlinePartyService.class);
        l_2<OnlineParties> operation = onlinePartyService.findParties(deviceJson);
        operation.P().d().g(new com.dralanor.scratch.c.q.h_2.a<p<OnlineParties>>() {
            @Override
            public void b(com.dralanor.scratch.c.q.h_2.l_2 subscription, p<OnlineParties> parse2Result) {
                if (parse2Result.f()) {
                    for (OnlineParty party : parse2Result.a().results()) {
                        onlinePartyService.deleteParty(party.getObjectId()).start();
                    }
                }
            }
        });
        operation.start();
    }
}
