/*
 * A PopupMenu-like helper built on appcompat's MenuBuilder and MenuPopupHelper. The instance
 * registers itself as the callback for both, so item clicks reach setOnMenuItemClickListener's
 * listener and every close reaches setOnDismissListener's listener. Subclasses fill getMenu()
 * through getMenuInflater() and then call show(); a submenu opens as a separate popup on the same
 * anchor.
 */
package com.misalia.android.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.view.menu.MenuPresenter;

/**
 * MenuBuilder, MenuPopupHelper and SupportMenuInflater are restricted appcompat APIs, so the lint
 * check is switched off for the class.
 */
@SuppressLint("RestrictedApi")
public class PopupMenuHelper implements MenuBuilder.Callback, MenuPresenter.Callback {
    private MenuPopupHelper menuPopup;
    private MenuBuilder menu;
    private Context context;
    private OnDismissListener dismissListener;
    private OnMenuItemClickListener listener;
    private View anchor;

    public PopupMenuHelper(Context context, View anchor, int gravity) {
        this.context = context;
        menu = new MenuBuilder(context);
        // Routes item selection from the menu into onMenuItemSelected.
        menu.setCallback(this);
        this.anchor = anchor;
        menuPopup = new MenuPopupHelper(context, menu, anchor);
        menuPopup.setGravity(gravity);
        // The presenter callback supplies onOpenSubMenu and onCloseMenu.
        menuPopup.setPresenterCallback(this);
        // Makes item icons appear in the popup, which appcompat hides by default.
        menuPopup.setForceShowIcon(true);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {

    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        if (this.listener != null) {
            // The listener's return value decides whether the click counts as consumed; with no
            // listener set the click is never consumed.
            return this.listener.onMenuItemClick(item);
        }
        return false;

    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {
        if (subMenu == null)
            return false;

        // A submenu with nothing visible is reported as handled, but no popup opens.
        if (!subMenu.hasVisibleItems())
            return true;

        // This popup gets no gravity or presenter callback, so closing it does not reach
        // onCloseMenu here.
        MenuPopupHelper subPopup = new MenuPopupHelper(context, subMenu, anchor);

        subPopup.show();
        return true;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // Fires on every close, whether or not allMenusAreClosing is set.
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    public void dismiss() {
        menuPopup.dismiss();
    }

    public Menu getMenu() {
        return this.menu;
    }

    public MenuInflater getMenuInflater() {
        // A new inflater is made on each call, bound to the context passed to the constructor.
        return new SupportMenuInflater(context);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void show() {
        menuPopup.show();
    }

    public interface OnDismissListener {
        void onDismiss(PopupMenuHelper menu);
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }
}
