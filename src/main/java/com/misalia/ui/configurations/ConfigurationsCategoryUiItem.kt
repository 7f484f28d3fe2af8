/*
 * Groups named child items under one id so they show as a category.
 */
package com.misalia.ui.configurations

data class ConfigurationsCategoryUiItem(
    override val id: String,
    val name: String,
    val items: List<UiItem>
) : UiItem
