/*
 * Checks the factory that builds ViewModels from a map of class to provider. It covers an exact
 * match, a supertype served by a registered subtype, and an unrelated class that throws.
 */
package com.misalia.android.di;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.lifecycle.ViewModel;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

import org.junit.Test;

public class ViewModelFactoryTest {

    static class BaseModel extends ViewModel {
    }

    static class ScreenModel extends BaseModel {
    }

    static class OtherModel extends ViewModel {
    }

    @Test
    public void createsRegisteredModelsByClassOrSupertypeAndRejectsOthers() {
        final ScreenModel screenModel = new ScreenModel();
        // Only ScreenModel is registered, and its provider returns the same instance every time,
        // so assertSame can compare.
        final Map<Class<? extends ViewModel>, Provider<ViewModel>> creators = new LinkedHashMap<>();
        creators.put(ScreenModel.class, () -> screenModel);
        final ViewModelFactory factory = new ViewModelFactory(creators);

        assertSame(screenModel, factory.create(ScreenModel.class));
        // No creator for the base type: the registered subtype's creator is used.
        assertSame(screenModel, factory.create(BaseModel.class));
        try {
            // OtherModel is neither registered nor a supertype of any registered class.
            factory.create(OtherModel.class);
            fail("an unregistered model class must be rejected");
        } catch (IllegalArgumentException e) {
            // The exception message has to name the rejected class.
            assertTrue(e.getMessage().contains("OtherModel"));
        }
    }
}
