/*
 * Builds the AmpComponent through DaggerAmpComponent's builder, with an ApplicationModule wrapping
 * the given application and a new ProdUiModule.
 */
package com.misalia.android;

import com.misalia.android.prod.ProdUiModule;

public final class AmpComponent$Initializer {
    static AmpComponent init(AmpApplication application) {
        return DaggerAmpComponent.builder()
                .applicationModule(new ApplicationModule(application))
                .prodUiModule(new ProdUiModule())
                .build();
    }

    private AmpComponent$Initializer() {
    }
}
