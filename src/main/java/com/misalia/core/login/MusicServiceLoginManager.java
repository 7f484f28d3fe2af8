/*
 * Starts a login with a music service through the scope's OnlineMusicHttpService and reports each
 * outcome on one observable that this manager shares across every login call.
 */
package com.misalia.core.login;

import com.misalia.core.CoreAmpScope;
import com.misalia.core.itchoperation.OnlineMusicHttpService;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.music.MusicServiceUser;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

public class MusicServiceLoginManager {


    /**
     * Every login call returns this same instance, so a subscriber sees the results of all logins,
     * and a failed login arrives as a null user.
     */
    SCRATCHObservableImpl<MusicServiceUser> onLogin = new SCRATCHObservableImpl<>(true);

    public SCRATCHObservable<MusicServiceUser> login(MusicService service) {
        OnlineMusicHttpService httpService = CoreAmpScope.get().get(OnlineMusicHttpService.class);
        SCRATCHOperation<MusicServiceUser> op = httpService.login(
                service.type().getName()
        );

        // Subscribing before op.start() puts the callback in place before the operation can
        // finish. subscribeOnce keeps it for the first result only.
        op.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<MusicServiceUser>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<MusicServiceUser> result) {
                if (result.isSuccess()) {
                    onLogin.notifyEvent(result.getSuccessValue());
                } else {
                    onLogin.notifyEvent(null);
                }
            }
        });

        op.start();
        return onLogin;
    }
}
