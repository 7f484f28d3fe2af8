package com.misalia.android.extensions

/**
 * Maps true to null and keeps false, so the result is never true.
 */
fun Boolean.nullIfTrue() = if (this) null else this
