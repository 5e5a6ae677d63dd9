/*
 * Checks Android runtime permissions: whether the platform uses them (API 23 and up), whether a
 * context already holds every listed permission, and whether a permission result array grants
 * everything.
 */
package com.belvetec.targetprocess.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

public class RuntimePermissionsHelper {
    public static boolean isRuntimePermissionsAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Returns false at the first permission that is not granted; when no permissions are passed,
     * it returns true.
     */
    public static boolean checkPermissionsGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty result array counts as not granted, unlike an empty argument list in
     * checkPermissionsGranted.
     */
    public static boolean isAllPermissionsGranted(@NonNull int[] grantResults) {
        if (grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
