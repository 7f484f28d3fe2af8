/*
 * Registers this device's location with a remote location service, creating a record on the first
 * run and updating that record afterwards. start() reads dictionary storage: with no saved object
 * id it sends an add request and, on success, stores the returned id, so later start() calls send
 * an update for that id instead. Both paths relay the finished operation's result unchanged on
 * didFinishEvent. Each operation is added to one subscription manager, so cancel() stops whatever
 * request is in flight.
 */
package com.misalia.core.push;

import com.misalia.core.CoreAmpScope;
import com.misalia.shared.httpheader.DeviceHeaderProvider;
import com.misalia.shared.parse.ParseGeoPoint;
import com.misalia.shared.parse.devicelocation.DeviceLocation;
import com.misalia.shared.parse.devicelocation.DeviceLocationImpl;
import com.misalia.shared.parse.devicelocation.DeviceLocationService;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.storage.SCRATCHDictionaryStorage;

import java.util.Map;

public class DeviceLocationUpdater implements SCRATCHCancelable {

    /**
     * Storage key under which the server-assigned object id is kept between runs; its presence
     * decides between add and update.
     */
    public final static String DEVICE_LOCATION_OBJECT_ID = "DEVICE_LOCATION_OBJECT_ID";

    /**
     * Holds every operation started by this instance, so one cancel() call reaches all of them.
     */
    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * Relays the result of whichever request start() issued, on success and on failure alike.
     */
    final SCRATCHObservableImpl<SCRATCHOperationResult<DeviceLocation>> didFinishEvent = new SCRATCHObservableImpl<>(true);

    private final DeviceLocationService httpService;
    private final DeviceHeaderProvider deviceHeaderProvider;
    private final ParseGeoPoint parseGeoPoint;
    /**
     * Shared key-value storage resolved from the scope; the same map carries keys other than
     * DEVICE_LOCATION_OBJECT_ID.
     */
    final SCRATCHDictionaryStorage storage;

    /**
     * The service, header provider and storage are looked up in CoreAmpScope here, so that scope
     * must already provide them when the updater is constructed.
     */
    public DeviceLocationUpdater(ParseGeoPoint parseGeoPoint) {
        this.httpService = CoreAmpScope.get().get(DeviceLocationService.class);
        this.deviceHeaderProvider = CoreAmpScope.get().get(DeviceHeaderProvider.class);
        this.parseGeoPoint = parseGeoPoint;
        storage = CoreAmpScope.get().get(SCRATCHDictionaryStorage.class);
    }

    public void start() {
        // A missing key gives null and selects creation; any stored value is cast to String and
        // used as the id to update.
        String objectId = (String) storage.readFromStorage().get(DEVICE_LOCATION_OBJECT_ID);
        if (objectId == null) {
            createInstallation();
        } else {
            updateInstallation(objectId);
        }
    }

    private void createInstallation() {
        DeviceLocationImpl deviceLocation = new DeviceLocationImpl();
        deviceLocation.setDeviceId(deviceHeaderProvider.getDeviceUUID());
        deviceLocation.setLocation(parseGeoPoint);
        SCRATCHOperation<DeviceLocation> operation = httpService.add(deviceLocation);
        operation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<DeviceLocation>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<DeviceLocation> operationResult) {
                // A failed add yields no success value, so nothing is written and the id stays
                // absent; a later start() then tries add again.
                DeviceLocation deviceLocation = operationResult.getSuccessValue();
                if (deviceLocation != null) {
                    // The whole map is read, changed and written back, so the other keys in
                    // storage are preserved.
                    Map<String, Object> values = storage.readFromStorage();
                    values.put(DEVICE_LOCATION_OBJECT_ID, deviceLocation.objectId());
                    storage.writeToStorage(values);
                }
                didFinishEvent.notifyEvent(operationResult);
            }
        });
        // Registered before start() so that a cancel() made at any later point covers this
        // operation.
        subscriptionManager.add(operation);
        operation.start();
    }

    private void updateInstallation(String objectId) {
        DeviceLocationImpl deviceLocation = new DeviceLocationImpl();
        deviceLocation.setDeviceId(deviceHeaderProvider.getDeviceUUID());
        deviceLocation.setLocation(parseGeoPoint);
        // The stored id addresses the existing record; the result is only relayed, because the id
        // is already saved.
        SCRATCHOperation<DeviceLocation> operation = httpService.update(deviceLocation, objectId);
        operation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<DeviceLocation>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<DeviceLocation> operationResult) {
                didFinishEvent.notifyEvent(operationResult);
            }
        });
        subscriptionManager.add(operation);
        operation.start();
    }

    public SCRATCHObservable<SCRATCHOperationResult<DeviceLocation>> didFinishEvent() {
        return didFinishEvent;
    }

    @Override
    public void cancel() {
        subscriptionManager.cancel();
    }
}
