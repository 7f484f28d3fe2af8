/*
 * Stand-in for the viewModels() extension of androidx.activity:activity-ktx, which no reachable
 * registry serves: the view model comes from the activity's store, through the given factory or
 * else the application's AndroidViewModelFactory.
 */
package androidx.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider

inline fun <reified VM : ViewModel> ComponentActivity.viewModels(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> {
    val factory = factoryProducer ?: { ViewModelProvider.AndroidViewModelFactory.getInstance(application) }
    return ViewModelLazy(VM::class, { viewModelStore }, factory)
}
