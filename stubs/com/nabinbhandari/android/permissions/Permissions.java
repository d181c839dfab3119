// Stand-in for nabinbhandari's Android-Permissions library (not served): checks runtime permissions,
// asks for the missing ones through the activity, and reports the state at the time of the call.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class Permissions {
    /** Texts of the rationale and settings dialogs (none are shown here). */
    public static class Options {
    }

    /**
     * Calls handler.onGranted when every permission is held; otherwise asks for the missing ones
     * (when context is an activity) and calls handler.onDenied with them.
     */
    public static void check(Context context, String[] permissions, String rationale, Options options, PermissionHandler handler) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            handler.onGranted();
            return;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, denied.toArray(new String[0]), 6739);
        }
        handler.onDenied(context, denied);
    }
}
