/*
 * Removes online parties left for one device: the constructor builds a JSON query holding the
 * device id, and registerDevice asks OnlinePartyService for matching parties, then starts one
 * delete per party found in the results it receives.
 */
package app.host;

import com.dralanor.scratch.dispatch.Operation;
import com.dralanor.scratch.dispatch.Result;

import app.shared.SharedContainerHolder;
import app.online.party.OnlineParties;
import app.online.party.OnlineParty;
import app.online.party.OnlinePartyService;

public class DeviceRegistrar {

    private final String deviceJson;

    public DeviceRegistrar(String deviceId) {
        // Built once per registrar; for example id abc gives {"deviceId":"abc"}.
        deviceJson = String.format("{\"deviceId\":\"%s\"}", deviceId);
    }

    public void registerDevice() {
        // search and delete parties for this device, if any exist
        final OnlinePartyService onlinePartyService = SharedContainerHolder.sharedContainer().getInstance(OnlinePartyService.class);
        Operation<OnlineParties> operation = onlinePartyService.findParties(deviceJson);
        operation.getResults().distinctUntilChanged().subscribe(new com.dralanor.scratch.listeners.Observable.ValueEmitter<Result<OnlineParties>>() {
            @Override
            public void onNext(com.dralanor.scratch.listeners.Observable.Subscription subscription, Result<OnlineParties> parse2Result) {
                if (parse2Result.isPending()) {
                    for (OnlineParty party : parse2Result.getValue().results()) {
                        // Each delete is started on its own and is not awaited.
                        onlinePartyService.deleteParty(party.getObjectId()).start();
                    }
                }
            }
        });
        // Subscribing before start lets the listener see the results the operation emits once it
        // runs.
        operation.start();
    }
}
