/*
 * Holds one string configuration value for display, with its override flag.
 */
package com.misalia.ui.configurations

data class ConfigurationsStringUiItem(
    override val id: String,
    val name: String,
    val value: String,
    override val overridden: Boolean
) : OverridableUiItem
