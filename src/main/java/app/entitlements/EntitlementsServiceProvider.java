/*
 * Supplies a new EntitlementsService on every get() call. The service's PreferencesStore,
 * ReceiptValidator and PersistentStorageFactory are looked up from the provider's scope with empty
 * annotations.
 */
package app.entitlements;

import app.di.filter.Annotations;
import app.di.provider.ScopeAwareProvider;
import app.platform.PreferencesStore;
import app.storage3.PersistentStorage;

public final class EntitlementsServiceProvider extends ScopeAwareProvider<EntitlementsService> {
    @Override
    public EntitlementsService get() {
        return new EntitlementsService(scope.getInstanceWithScope(PreferencesStore.class, Annotations.empty()),
                scope.getInstanceWithScope(ReceiptValidator.class, Annotations.empty()),
                scope.getInstanceWithScope(PersistentStorage.PersistentStorageFactory.class, Annotations.empty()));
    }
}
