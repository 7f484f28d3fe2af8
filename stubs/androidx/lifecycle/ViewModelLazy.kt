// Stand-in for androidx.lifecycle.ViewModelLazy (lifecycle-viewmodel-ktx 2.1.0, not served; the
// served 2.6.2 line would replace the project's lifecycle 2.0.0 and its res does not pass Debian's
// aapt). It gets the view model from the store and factory on first use, then keeps it.
package androidx.lifecycle

import kotlin.reflect.KClass

class ViewModelLazy<VM : ViewModel>(
    private val viewModelClass: KClass<VM>,
    private val storeProducer: () -> ViewModelStore,
    private val factoryProducer: () -> ViewModelProvider.Factory
) : Lazy<VM> {
    private var cached: VM? = null

    override val value: VM
        get() = cached ?: ViewModelProvider(storeProducer(), factoryProducer())
            .get(viewModelClass.java).also { cached = it }

    override fun isInitialized(): Boolean = cached != null
}
