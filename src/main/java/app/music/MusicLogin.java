/*
 * Logs the user in to a music service through the shared MusicServiceApi, naming the service by
 * its type name and optionally passing an authorization code. loginWithOptionalToken adapts the
 * operation into a Future and turns a 401 service error into UnauthorizedException. login and
 * loginWithToken instead expose the operation's results through a ScopedValue observable. In both
 * paths the result handler is attached before the operation is started.
 */
package app.music;

import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.music.MusicServiceUser;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.dispatch.Operation;
import com.dralanor.scratch.dispatch.ServiceError;
import com.dralanor.scratch.dispatch.Result;

import app.party.api.MusicServiceApi;
import app.shared.ScopedValue;
import app.shared.SharedContainerHolder;
import app.async.Future;
import app.async.FutureImpl;
import app.async.ImmutableList;
import app.async.Option;
import app.experiments.tracking.CompositeException;

import java.util.List;

public class MusicLogin {

    public Future<MusicServiceUser> loginWithOptionalToken(
            final MusicService musicService, Option<String> authorizationCode) {
        final FutureImpl<MusicServiceUser> future = new FutureImpl<>();
        final MusicServiceApi api =
                SharedContainerHolder.sharedContainer().getInstance(MusicServiceApi.class);

        final Operation<MusicServiceUser> operation;
        // A present code selects the auth-code endpoint; otherwise the plain login call is used.
        if (authorizationCode.isPresent()) {
            operation = api.loginWithAuthCode(musicService.type().getName(), authorizationCode.get());
        } else {
            operation = api.login(musicService.type().getName());
        }
        Future.fromFuture(operation).addListener(new Future.Listener<MusicServiceUser>() {
            @Override
            public void onFailure(Exception e) {
                // Only a CompositeException is inspected. If any of its service errors has code
                // 401, the future fails with UnauthorizedException wrapping the original. A null
                // error list, or any other exception, fails the future with the original error.
                if (e instanceof CompositeException) {
                    CompositeException ce = (CompositeException) e;
                    List<ServiceError> serviceErrors = ce.getErrors();
                    if (serviceErrors != null && ImmutableList.copyOf(serviceErrors).any(element -> element.getCode() == 401)) { // unauthorized
                        future.fail(new UnauthorizedException(e));
                        return;
                    }
                }
                future.fail(e);
            }

            @Override
            public void onSuccess(MusicServiceUser musicServiceUser) {
                future.succeed(musicServiceUser);
            }
        });
        // Started only after the listener is attached, so an early completion still reaches the
        // future.
        operation.start();
        return future;
    }


    public Observable<MusicServiceUser> login(final MusicService musicService) {
        // Passing a null token makes loginWithToken use the plain login call.
        return loginWithToken(musicService, null);
    }

    public Observable<MusicServiceUser> loginWithToken(final MusicService musicService, String token) {
        final ScopedValue<MusicServiceUser> subject = new ScopedValue<MusicServiceUser>(true);
        final MusicServiceApi api = SharedContainerHolder.sharedContainer().getInstance(MusicServiceApi.class);


        Operation<MusicServiceUser> operation;
        if (token == null) {
            operation = api.login(musicService.type().getName());
        } else {
            operation = api.loginWithAuthCode(musicService.type().getName(), token);
        }
        // distinctUntilChanged drops consecutive equal results, so the subject is not fed the same
        // result twice in a row.
        operation.getResults().distinctUntilChanged().subscribe(new Observable.ValueEmitter<Result<MusicServiceUser>>() {
            @Override
            public void onNext(Observable.Subscription subscription, Result<MusicServiceUser> value) {
                if (value.isPending()) {
                    subject.onNext(value.getValue());
                } else {
                    subject.onNext(null);
                }
            }
        });

        operation.start();
        // Returned at once; values arrive later as the operation reports results.
        return subject;
    }

    /**
     * The message is fixed to 401, and the exception that triggered the failure is kept as the
     * cause.
     */
    public static class UnauthorizedException extends Exception {
        UnauthorizedException(Throwable inner) {
            super("401",inner);
        }
    }
}
