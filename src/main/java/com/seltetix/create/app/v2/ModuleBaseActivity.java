package com.seltetix.create.app.v2;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;

/** Base of the app's screens: the display size in px, and the layout and action bar in one call. */
public class ModuleBaseActivity extends Activity {
    protected int deviceWidth;
    protected int deviceHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full display size in px. A subclass must call super.onCreate before it reads these
        // fields.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        deviceWidth = metrics.widthPixels;
        deviceHeight = metrics.heightPixels;
    }

    /** showBack shows the action bar's up arrow, which then acts as the back key. */
    public void setActionBar(boolean showBack, int layoutResId, String title) {
        setContentView(layoutResId);
        ActionBar actionBar = getActionBar();
        // Null when the theme has no action bar; then neither the title nor the up arrow is set.
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(showBack);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow, and it does exactly what the back key does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
