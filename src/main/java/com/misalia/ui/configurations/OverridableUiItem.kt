/*
 * Adds an overridden flag to any item that carries a configuration value.
 */
package com.misalia.ui.configurations

interface OverridableUiItem : UiItem {
    val overridden: Boolean
}
