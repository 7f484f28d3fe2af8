/*
 * Holds one double configuration value for display, with its override flag.
 */
package com.misalia.ui.configurations

data class ConfigurationsDoubleUiItem(
    override val id: String,
    override val name: String,
    override val value: Double,
    override val overridden: Boolean
) : ValueUiItem
