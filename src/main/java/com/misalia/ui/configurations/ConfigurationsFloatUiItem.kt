/*
 * Holds one float configuration value for display, with its override flag.
 */
package com.misalia.ui.configurations

data class ConfigurationsFloatUiItem(
    override val id: String,
    override val name: String,
    override val value: Float,
    override val overridden: Boolean
) : ValueUiItem
