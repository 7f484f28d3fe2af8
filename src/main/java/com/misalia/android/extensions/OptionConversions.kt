package com.misalia.android.extensions

import app.async.Option

/**
 * Wraps a nullable receiver as an option: present when not null, empty otherwise.
 */
fun <T> T?.toOption(): Option<T> = if (this == null) Option.none() else Option.some(this)
