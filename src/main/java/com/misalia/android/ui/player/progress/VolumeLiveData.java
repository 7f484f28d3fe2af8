/*
 * Exposes the Wallet balance as a rounded integer volume while observed, reposts it whenever the
 * Wallet reports a change, and sends new volumes back through deposit.
 */
package com.misalia.android.ui.player.progress;

import androidx.lifecycle.LiveData;

import com.dralanor.scratch.listeners.Observable;

import app.money.Wallet;
import app.shared.DisposableBag;
import app.shared.SharedContainerHolder;
import app.async.Unit;
import app.configuration.ExperimentsProvider;

public class VolumeLiveData extends LiveData<Integer> {
    private final Wallet volumeController;
    private final DisposableBag subscriptions = new DisposableBag();

    public VolumeLiveData() {
        volumeController = SharedContainerHolder.sharedContainer().getInstance(Wallet.class);
    }

    private void onVolumeChanged(Observable.Subscription subscription, Unit unit) {
        // The change event carries no value, so the volume is read again from the Wallet.
        postValue(getVolumePercent());
    }

    // Becomes active: publish the current volume and follow its changes
    @Override
    protected void onActive() {
        super.onActive();
        postValue(getVolumePercent());
        subscriptions.add(volumeController.observeChanges().subscribe(this::onVolumeChanged));
    }

    // Becomes inactive: stop following volume changes
    @Override
    protected void onInactive() {
        super.onInactive();
        subscriptions.cancel();
    }

    /**
     * The value goes straight to deposit; observers see it only when the Wallet then reports a
     * change.
     */
    public void setVolume(double volume) {
        volumeController.deposit(volume);
    }

    public int getVolumePercent() {
        // Math.round rounds half up, so a balance of 42.5 gives 43 and 42.4 gives 42.
        return (int) Math.round(volumeController.getBalance());
    }

    public boolean isMonetizationEnabled() {
        // Read from the experiments on each call, not cached.
        return ExperimentsProvider.getInstance().getExperiments().monetizationEnabled();
    }
}
