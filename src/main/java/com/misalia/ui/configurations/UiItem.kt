/*
 * Base type for all configuration items, giving each one an id.
 */
package com.misalia.ui.configurations

interface UiItem {
    val id: String
}
