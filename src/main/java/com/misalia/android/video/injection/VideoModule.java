/*
 * Declares a ThreadExecutor implementation that has no members of its own.
 */
package com.misalia.android.video.injection;

import com.dralanor.scratch.core.ThreadExecutor;
public class VideoModule implements ThreadExecutor {
}
