/*
 * Displays a list of outlet models handed in through the fragment arguments. When the list has
 * items, it fills a ListView with AroundUsOutletListAdapter, and tapping a row opens
 * AroundUsDetailActivity for that outlet. When the list is empty, it shows the empty-state text
 * instead. The heading's text size is scaled from the device height.
 */
package com.seltetix.create.app.v2.aroundus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.create.app.v2.guozhen.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.aroundus.AroundUsDetailActivity;
import com.seltetix.create.app.v2.aroundus.adapter.AroundUsOutletListAdapter;
import com.seltetix.create.app.v2.aroundus.model.AroundUsOutletDetailModel;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class AroundUsOutletListFragment extends BaseFragment {

    /**
     * Read again from the arguments each time the view is created, so it matches the list given to
     * newInstance.
     */
    private ArrayList<AroundUsOutletDetailModel> outletList;
    private TextView heading;

    /**
     * Stores the list under the key "outlets", the same key onCreateView reads back.
     */
    public static Fragment newInstance(Activity activity, ArrayList<AroundUsOutletDetailModel> list) {
        Bundle args = new Bundle();
        AroundUsOutletListFragment fragment = new AroundUsOutletListFragment();
        // The list travels in the arguments bundle, so a fragment that the system recreates (after
        // process death or a rotation) gets it back in onCreateView.
        args.putSerializable("outlets", list);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Expects a fragment built by newInstance; without an "outlets" entry the list is null and
        // the size check below would fail.
        outletList = (ArrayList<AroundUsOutletDetailModel>) getArguments().getSerializable("outlets");
        View v = inflater.inflate(R.layout.activity_around_us_outlet_listing, null);
        heading = v.findViewById(R.id.heading);
        // The target height is 3% of deviceHeight in pixels: a deviceHeight of 2000 gives (int)
        // 60.000002 = 60, which ViewUtility.determineTextSize turns into a size for the heading's
        // typeface.
        heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(heading.getTypeface(), (int) (deviceHeight * 0.030000001F)));
        if (outletList.size() > 0) {
            final AroundUsOutletListAdapter adapter = new AroundUsOutletListAdapter(getActivity(), outletList);
            ListView listView = v.findViewById(R.id.aroundus_outlet_list_view);
            listView.setAdapter(adapter);
            listView.setFadingEdgeLength(0);
            listView.setCacheColorHint(0);
            // The configured colour string is trimmed first, because Color.parseColor throws
            // IllegalArgumentException on text it cannot parse.
            listView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            listView.setDividerHeight(getResources().getInteger(R.integer.divider_height_value));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AroundUsOutletDetailModel item = (AroundUsOutletDetailModel) adapter.getItem(position);
                    Intent intent = new Intent(getActivity(), AroundUsDetailActivity.class);
                    // The chosen outlet reaches the detail screen through this static field rather
                    // than the Intent, so it is assigned before startActivity.
                    AroundUsDetailActivity.aroundUsOutletDetails = item;
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        } else {
            // No adapter is set in this branch; only the empty-state text view is made visible.
            TextView noResultFoundTextView = v.findViewById(R.id.empty_text_view);
            noResultFoundTextView.setVisibility(View.VISIBLE);
        }
        return v;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
