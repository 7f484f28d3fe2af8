/*
 * Stand-in for the viewModels { factory } delegate of androidx.activity:activity-ktx (not served
 * here): the activity's view model of type VM, made by the given factory on first use.
 */
package androidx.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider

inline fun <reified VM : ViewModel> ComponentActivity.viewModels(
    noinline factory: () -> ViewModelProvider.Factory
): Lazy<VM> = ViewModelLazy(VM::class, { viewModelStore }, factory)
