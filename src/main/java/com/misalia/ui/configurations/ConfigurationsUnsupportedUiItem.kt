/*
 * Stands for an entry with no supported type, known only by its id.
 */
package com.misalia.ui.configurations

data class ConfigurationsUnsupportedUiItem(override val id: String) : UiItem
