/*
 * Enumerates three ribbon kinds, with NONE as an explicit constant.
 */
package com.misalia.android.ui.home.discovery

/**
 * Declaration order fixes each ordinal and the values() order, so reordering changes both.
 */
enum class RibbonType { FRIENDS, FULL, NONE }
