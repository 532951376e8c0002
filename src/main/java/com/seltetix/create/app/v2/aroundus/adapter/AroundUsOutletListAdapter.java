/*
 * Binds a list of outlet models to ListView rows. getCount and getItem read the list directly, and
 * item ids are just positions. getView inflates the row layout only when no recycled row is
 * offered, then writes the outlet's name and address into it.
 */
package com.seltetix.create.app.v2.aroundus.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.create.app.v2.guozhen.R;
import com.seltetix.create.app.v2.aroundus.model.AroundUsOutletDetailModel;

import java.util.ArrayList;

/** One row for each outlet, showing its name and address. */
public class AroundUsOutletListAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * Kept as the caller's own list, not a copy, so the caller's later changes reach the rows.
     */
    private final ArrayList<AroundUsOutletDetailModel> outlets;

    public AroundUsOutletListAdapter(Activity activity, ArrayList<AroundUsOutletDetailModel> outlets) {
        this.activity = activity;
        this.outlets = outlets;
    }

    @Override
    public int getCount() {
        return outlets.size();
    }

    @Override
    public Object getItem(int position) {
        return outlets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it; the ListView adds the row itself.
            row = activity.getLayoutInflater().inflate(R.layout.row_around_us_outlet, parent, false);
        }
        AroundUsOutletDetailModel outlet = outlets.get(position);
        ((TextView) row.findViewById(R.id.outlet_name)).setText(outlet.getName());
        ((TextView) row.findViewById(R.id.outlet_address)).setText(outlet.getAddress());
        return row;
    }
}
