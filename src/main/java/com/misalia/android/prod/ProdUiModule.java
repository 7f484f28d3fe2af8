/*
 * Dagger module that supplies the single app-wide AppContainer, which is always
 * AppContainer.DEFAULT.
 */
package com.misalia.android.prod;

import com.misalia.android.home.AppContainer;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public final class ProdUiModule {

    @Singleton
    @Provides
    AppContainer provideAppContainer() {
        return AppContainer.DEFAULT;
    }
}
