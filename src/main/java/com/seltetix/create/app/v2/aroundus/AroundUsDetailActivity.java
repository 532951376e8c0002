/*
 * Fills the detail screen from a model read out of a static field: the name becomes the action-bar
 * title with the up arrow shown, and the address goes in outlet_address.
 */
package com.seltetix.create.app.v2.aroundus;

import android.os.Bundle;
import android.widget.TextView;

import com.create.app.v2.guozhen.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.aroundus.model.AroundUsOutletDetailModel;

/** Shows one outlet, which the outlet list sets in aroundUsOutletDetails before it starts this. */
public class AroundUsDetailActivity extends ModuleBaseActivity {
    /**
     * Must hold a model before onCreate runs, which reads it without a null check.
     */
    public static AroundUsOutletDetailModel aroundUsOutletDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(true, R.layout.activity_around_us_detail, aroundUsOutletDetails.getName());
        ((TextView) findViewById(R.id.outlet_address)).setText(aroundUsOutletDetails.getAddress());
    }
}
