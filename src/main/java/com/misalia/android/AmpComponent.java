package com.misalia.android;

import com.misalia.android.prod.ProdUiModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 *
 * Define Dagger injection scope for AMP based applications various aspects of the application.
 *
 */
@Singleton
@Component(modules = {ApplicationModule.class, ProdUiModule.class})
public interface AmpComponent extends BaseAmpComponent {

}
