package com.misalia.ui.fabulous

/**
 * This value just returns true.
 */
object AlwaysTrue : () -> Boolean {

    /**
     * As the default listener, it makes every main fab click toggle the menu.
     */
    override fun invoke() = true
}
