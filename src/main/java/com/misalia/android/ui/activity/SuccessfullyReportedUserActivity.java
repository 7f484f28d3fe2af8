/*
 * Shows a fixed confirmation layout after a user has been reported and closes itself when the
 * return button is clicked.
 */
package com.misalia.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.misalia.android.R;

public class SuccessfullyReportedUserActivity extends BaseActivity {
    /**
     * The intent carries no extras, so the screen needs no input.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, SuccessfullyReportedUserActivity.class);
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);

        setContentView(R.layout.activity_successfully_reported_user);
    }

    /**
     * Package-private so the generated injector in this package can call it; it only finishes this
     * activity, returning to whatever is beneath it in the task.
     */
    @OnClick(R.id.btn_return)
    /* package */ void onCloseClicked() {
        finish();
    }
}
