/*
 * Stand-in for ViewModelLazy of androidx.lifecycle:lifecycle-viewmodel-ktx (not served here): a Lazy
 * whose value is the view model that a provider over the given store and factory hands out.
 */
package androidx.lifecycle

import kotlin.reflect.KClass

class ViewModelLazy<VM : ViewModel>(
    type: KClass<VM>,
    store: () -> ViewModelStore,
    factory: () -> ViewModelProvider.Factory
) : Lazy<VM> by lazy(LazyThreadSafetyMode.NONE, { ViewModelProvider(store(), factory()).get(type.java) })
