package com.misalia.android.video.injection;

import com.dralanor.scratch.c.a;

/**
 * Has no body of its own, so any use depends only on its type.
 */
public class VideoModule implements a {
}
