/*
 * Holds one boolean configuration entry for display, with its override flag.
 */
package com.misalia.ui.configurations

data class ConfigurationsBooleanUiItem(
    override val id: String,
    val name: String,
    val value: Boolean,
    override val overridden: Boolean
) : OverridableUiItem
