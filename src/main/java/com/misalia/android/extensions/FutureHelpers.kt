/*
 * Future adapters: negating a Boolean result, or exposing any result as FutureLiveData.
 */
package com.misalia.android.extensions

import app.async.Future
fun Future<Boolean>.negate(): Future<Boolean> = map(::invert)

private fun invert(x: Boolean) = !x

fun <T> Future<T>.asLiveData(): FutureLiveData<T> = FutureLiveData(this)
