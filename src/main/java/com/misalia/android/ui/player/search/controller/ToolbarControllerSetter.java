/*
 * Assigns the package-visible imageLoader field of a SearchToolbarController from outside that
 * class.
 */
package com.misalia.android.ui.player.search.controller;

import com.misalia.android.ui.view.ImageLoader;

public final class ToolbarControllerSetter
{
    public static void setImageLoader(SearchToolbarController toolbarController, ImageLoader imageLoader)
    {
        toolbarController.imageLoader = imageLoader;
    }
}
