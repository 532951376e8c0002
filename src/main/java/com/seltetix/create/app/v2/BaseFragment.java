package com.seltetix.create.app.v2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** Base of the app's fragments: deviceHeight (px) and globalSingleton are set before onCreateView. */
public abstract class BaseFragment extends Fragment {
    protected int deviceHeight;
    protected GlobalSingleton globalSingleton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException unless the manifest names GlobalSingleton as the application.
        globalSingleton = (GlobalSingleton) getActivity().getApplication();
        deviceHeight = getResources().getDisplayMetrics().heightPixels;
    }

    public abstract String getTitle();
}
