/*
 * Holds one long configuration value for display, with its override flag.
 */
package com.misalia.ui.configurations

data class ConfigurationsLongUiItem(
    override val id: String,
    override val name: String,
    override val value: Long,
    override val overridden: Boolean
) : ValueUiItem
