/*
 * Binds InformationDialog's views and clicks to a layout. inject looks up each required view by id
 * in source and stores the container, description text and invite button in the dialog's fields.
 * It also hooks the invite and OK buttons to the dialog's handlers. reset clears those view fields
 * when the views are released.
 */
package com.misalia.android.common.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.misalia.android.R;
public class InformationDialog$$ViewInjector {
    public static void inject(Finder finder, final InformationDialog target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_information_description, "field 'tvInformationDescription'");
        target.tvInformationDescription = (TextView) view;
        // The invite button is both stored and wired to inviteClicked, and the quoted description
        // names both in the lookup's error message.
        view = finder.findRequiredView(source, R.id.btn_invite, "field 'btnInvite' and method 'inviteClicked'");
        target.btnInvite = (Button) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View v
                    ) {
                        target.inviteClicked();
                    }
                }
        );
        // The OK button gets only a click handler and no field, so reset has nothing to clear for
        // it.
        view = finder.findRequiredView(source, R.id.btn_ok, "method 'onButtonPressed'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View v
                    ) {
                        target.onButtonPressed();
                    }
                }
        );
    }

    public static void reset(InformationDialog target) {
        target.container = null;
        target.tvInformationDescription = null;
        target.btnInvite = null;
    }
}
