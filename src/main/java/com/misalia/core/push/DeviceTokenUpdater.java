/*
 * Sends this device's push token to an installation service as one add request. start() fills an
 * installation record with a platform-derived device type and push type, the time zone, the device
 * UUID as installation id, and the token, then submits it. The result is relayed unchanged on
 * didFinishEvent. Unlike the location updater, nothing is stored, so each start() sends a new add
 * request. cancel() stops the request through the subscription manager.
 */
package com.misalia.core.push;

import com.misalia.core.CoreAmpScope;
import com.misalia.shared.httpheader.DeviceHeaderProvider;
import com.misalia.shared.httpheader.Platform;
import com.misalia.shared.parse.installation.ParseInstallation;
import com.misalia.shared.parse.installation.ParseInstallationImpl;
import com.misalia.shared.parse.installation.ParseInstallationService;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

public class DeviceTokenUpdater implements SCRATCHCancelable {

    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    final SCRATCHObservableImpl<SCRATCHOperationResult<ParseInstallation>> didFinishEvent = new SCRATCHObservableImpl<>(true);
    private final ParseInstallationService httpService;
    private final DeviceHeaderProvider deviceHeaderProvider;
    private final String pushToken;

    /**
     * The token is stored as given and sent on every start() call.
     */
    public DeviceTokenUpdater(String pushToken) {
        this.httpService = CoreAmpScope.get().get(ParseInstallationService.class);
        this.deviceHeaderProvider = CoreAmpScope.get().get(DeviceHeaderProvider.class);
        this.pushToken = pushToken;
    }

    public void start() {
        ParseInstallationImpl installation = new ParseInstallationImpl();
        installation.setDeviceType(deviceType());
        installation.setTimeZone(deviceHeaderProvider.getTimeZone());
        // The same device UUID that DeviceLocationUpdater sends as deviceId identifies the
        // installation here.
        installation.setInstallationId(deviceHeaderProvider.getDeviceUUID());
        installation.setDeviceToken(pushToken);
        installation.setPushType(pushType());
        SCRATCHOperation<ParseInstallation> operation = httpService.addInstallation(installation);
        operation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<ParseInstallation>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<ParseInstallation> operationResult) {
                // Relayed whether the add succeeded or failed; callers tell the two apart from the
                // result.
                didFinishEvent.notifyEvent(operationResult);
            }
        });
        subscriptionManager.add(operation);
        operation.start();
    }

    public SCRATCHObservable<SCRATCHOperationResult<ParseInstallation>> didFinishEvent() {
        return didFinishEvent;
    }

    private String deviceType() {
        // Only Platform.IOS maps to "ios"; every other platform value maps to "android".
        return (deviceHeaderProvider.getDevicePlatform() == Platform.IOS ?
                        "ios" :
                        "android");
    }

    private String pushType() {
        // Mirrors deviceType(), except that non-iOS platforms get "gcm" instead of "android".
        return (deviceHeaderProvider.getDevicePlatform() == Platform.IOS ?
                        "ios" :
                        "gcm");
    }

    @Override
    public void cancel() {
        subscriptionManager.cancel();
    }
}
