/*
 * Checks the camera and two storage permissions for an activity and calls back at once when all
 * three are held. Otherwise it requests only the missing ones under request code 200 and does not
 * invoke the callback, so the activity's permission-result handling must take over from there.
 */
package com.sea.seaconnect.controller.utills;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionCheckUtil {

    public static final int PERMISSION_REQUEST_CODE = 200;

    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public interface onPermissionCheckCallback {
        void onPermissionSuccess();
    }

    public static void create(Activity activity, onPermissionCheckCallback callback) {
        List<String> notGranted = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permission);
            }
        }
        if (notGranted.isEmpty()) {
            callback.onPermissionSuccess();
        } else {
            // With the camera already granted, only the two storage permissions are requested.
            ActivityCompat.requestPermissions(activity, notGranted.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }
}
