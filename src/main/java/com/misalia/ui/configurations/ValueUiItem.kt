/*
 * Numeric overridable item that exposes a name and a Number value.
 */
package com.misalia.ui.configurations

interface ValueUiItem : OverridableUiItem {
    val name: String
    val value: Number
}
