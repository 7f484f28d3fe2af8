/*
 * Holds a named collection entry, given only by its id and name.
 */
package com.misalia.ui.configurations

data class ConfigurationsCollectionUiItem(
    override val id: String,
    val name: String
) : UiItem
