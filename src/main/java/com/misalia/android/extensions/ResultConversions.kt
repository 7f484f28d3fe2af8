package com.misalia.android.extensions

import app.async.Future
import app.async.Option

/**
 * Wraps any value in an already succeeded Future or in a filled Option.
 */
fun <T> T.toSuccess(): Future<T> = Future.succeeded(this)
fun <T> T.toSome(): Option<T> = Option.some(this)
