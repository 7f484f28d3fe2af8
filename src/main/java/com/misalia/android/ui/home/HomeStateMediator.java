package com.misalia.android.ui.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.async.Unit;

/**
 * A mediator that emits a unit value whenever its source changes.
 */
public class HomeStateMediator extends MediatorLiveData<Unit> {

    /**
     * Every value from resetSource leads to a Unit emission. Each call registers a new observer,
     * so adding the same source twice makes MediatorLiveData throw.
     */
    void observeSource(LiveData<Unit> resetSource) {
        addSource(resetSource, (reset) -> onSourceChanged(reset));
    }

    private void onSourceChanged(Unit unit) {
        resetToDefault();
    }

    private void resetToDefault() {
        postValue(Unit.INSTANCE);
    }
}
