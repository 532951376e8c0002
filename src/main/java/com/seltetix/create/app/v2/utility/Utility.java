package com.seltetix.create.app.v2.utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class Utility {

    /**
     * Returns true when recording audio and writing external storage are both allowed; otherwise
     * asks for the missing permissions with requestCode and returns false.
     */
    public static boolean checkPermissionsInActivity(int requestCode, Activity activity) {
        // Below API 23, permissions are granted at install, so there is nothing to ask for.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        ArrayList<String> missing = new ArrayList<>();
        // Only the missing permissions are requested. The answer arrives in
        // onRequestPermissionsResult with the same requestCode.
        for (String permission : new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        // False means a request is pending, not a refusal; the caller acts on the result callback.
        return false;
    }
}
