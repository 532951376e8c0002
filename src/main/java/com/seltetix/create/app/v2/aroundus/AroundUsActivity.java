/*
 * Builds the outlet list screen. onCreate sets the layout and a title with no up arrow. On a fresh
 * start only, it reads every outlet from the raw JSON resource and adds a list fragment built from
 * them to fragment_container. readOutlets turns the JSON array into AroundUsOutletDetailModel
 * objects in file order.
 */
package com.seltetix.create.app.v2.aroundus;

import android.os.Bundle;

import com.create.app.v2.guozhen.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.aroundus.fragment.AroundUsOutletListFragment;
import com.seltetix.create.app.v2.aroundus.model.AroundUsOutletDetailModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/** The outlet list's start: shows the outlets shipped in res/raw. */
public class AroundUsActivity extends ModuleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_around_us, getString(R.string.app_name));
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, AroundUsOutletListFragment.newInstance(this, readOutlets()))
                    .commit();
        }
    }

    private ArrayList<AroundUsOutletDetailModel> readOutlets() {
        ArrayList<AroundUsOutletDetailModel> outlets = new ArrayList<>();
        try (InputStream in = getResources().openRawResource(R.raw.outlets)) {
            // \\A matches only at the start of input, so the single token next() returns is the
            // whole file.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject outlet = array.getJSONObject(i);
                // Each element needs string fields name and address; a missing one throws
                // JSONException.
                outlets.add(new AroundUsOutletDetailModel(outlet.getString("name"), outlet.getString("address")));
            }
        } catch (IOException | JSONException e) {
            // Any read or parse failure becomes an unchecked exception and the collected outlets
            // are dropped, so the screen fails at start instead of showing part of the list.
            throw new IllegalStateException("res/raw/outlets.json cannot be read", e);
        }
        return outlets;
    }
}
