/*
 * Holds one integer configuration value for display, with its override flag.
 */
package com.misalia.ui.configurations

data class ConfigurationsIntegerUiItem(
    override val id: String,
    override val name: String,
    override val value: Int,
    override val overridden: Boolean
) : ValueUiItem
