package app.party.endpoint;

import app.di.provider.ScopeAwareProvider;

/**
 * AppModule binds it as a singleton, so the app shares one list.
 */
public final class UserBlockingListProvider extends ScopeAwareProvider<UserBlockingList> {

    @Override
    public UserBlockingList get() {
        return new UserBlockingList();
    }
}
