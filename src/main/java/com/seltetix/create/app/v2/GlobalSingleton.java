/*
 * Sets up process-wide state when the Application starts, before any activity: the ImageLoader
 * singleton with default settings, and an AppConfigModel built from a string resource.
 */
package com.seltetix.create.app.v2;

import android.app.Application;

import com.create.app.v2.guozhen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** The app's Application: sets up the image loader and holds the app's configuration. */
public class GlobalSingleton extends Application {
    private AppConfigModel appConfigModel;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        appConfigModel = new AppConfigModel(getString(R.string.global_odd_row_bar_color));
    }

    /**
     * Null until onCreate has run; fragments reach it through BaseFragment.globalSingleton.
     */
    public AppConfigModel getAppConfigModel() {
        return appConfigModel;
    }
}
