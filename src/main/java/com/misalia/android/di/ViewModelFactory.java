/*
 * Creates ViewModels for androidx's ViewModelProvider from a map of ViewModel class to Provider.
 * create looks for an exact class key, falls back to a registered subtype, then calls that
 * Provider's get() and returns its result cast to the requested type.
 */
package com.misalia.android.di;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import java.util.Iterator;
import java.util.Map;
import javax.inject.Provider;

public class ViewModelFactory implements ViewModelProvider.Factory {
    private final Map<Class<? extends ViewModel>, Provider<ViewModel>> creators;

    public ViewModelFactory(Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
        this.creators = creators;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Provider<ViewModel> creator = this.creators.get(modelClass);
        if (creator == null) {
            // No exact match: use the first registered class that is a subtype of the requested one.
            Iterator iterator = this.creators.entrySet().iterator();
            // When several registered classes qualify, the map's iteration order decides. For
            // example, asking for a base class with FooViewModel and BarViewModel both extending
            // it returns whichever entry the iterator yields first.
            while (iterator.hasNext()) {
                Map.Entry<Class<? extends ViewModel>, Provider<ViewModel>> entry = (Map.Entry) iterator.next();
                if (modelClass.isAssignableFrom((Class) entry.getKey())) {
                    creator = (Provider) entry.getValue();
                    break;
                }
            }
        }
        if (creator != null) {
            // Any exception from the Provider, checked or unchecked, is rethrown as a
            // RuntimeException whose cause is the original.
            try {
                return (T) creator.get();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // Reached only when neither lookup found a non-null Provider, for example with an empty
        // map.
        throw new IllegalArgumentException("unknown model class " + modelClass);
    }
}
