/*
 * Gives subclasses a toolbar-backed action bar. After the base class binds views, the bound
 * toolbar becomes the support action bar, which shows a custom up arrow with no title or home
 * icon. Up navigation goes through navigateBack.
 */
package com.misalia.android.ui.activity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.misalia.android.R;

public abstract class BaseToolbarActivity extends AmpBaseActivity {
    protected ActionBar supportActionBar;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    private void setupActionBar() {
        setSupportActionBar(toolbar);

        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_back_circular);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(false);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected void bindViews() {
        // The super call runs first so the toolbar field is bound before setupActionBar uses it.
        super.bindViews();

        setupActionBar();
    }

    @Override
    public boolean onSupportNavigateUp() {
        navigateBack();
        return true;
    }

}
