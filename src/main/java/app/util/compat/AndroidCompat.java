/*
 * Static wrappers that isolate direct calls to newer Android platform APIs. They register back
 * callbacks on an OnBackInvokedDispatcher at default priority, look up package info for the
 * "android" and "com.android.vending" packages, create an EditorBoundsInfo builder, and test
 * whether an object is an OnBackInvokedCallback. Each method does one platform call and keeps no
 * state.
 */
package app.util.compat;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.inputmethod.EditorBoundsInfo;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import ads.callbacks.BackInvokeDispatcher;

import com.facebook.ads.c_2;

public abstract class AndroidCompat {
    /**
     * Compiles only because BackInvokeDispatcher can be passed where the platform expects an
     * OnBackInvokedCallback.
     */
    public static void registerBackCallback(
            OnBackInvokedDispatcher dispatcher,
            BackInvokeDispatcher callback
    ) {
        dispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                callback
        );
    }

    public static PackageInfo getAndroidPackageInfo(
            final PackageManager packageManager,
            final PackageManager.PackageInfoFlags flags
    ) throws PackageManager.NameNotFoundException {
        // PackageManager throws NameNotFoundException when the package is absent, and this method
        // passes it to the caller.
        return packageManager.getPackageInfo("android", flags);
    }

    public static PackageInfo getVendingPackageInfo(
            final PackageManager packageManager,
            final PackageManager.PackageInfoFlags flags
    ) throws PackageManager.NameNotFoundException {
        // Same lookup for the Play Store package; a device without it makes this throw
        // NameNotFoundException.
        return packageManager.getPackageInfo("com.android.vending", flags);
    }

    public static android.view.inputmethod.EditorBoundsInfo.Builder newEditorBoundsInfoBuilder() {
        return new EditorBoundsInfo.Builder();
    }

    public static boolean isBackInvokedCallback(
            final Object callback
    ) {
        // Returns false for null, since instanceof never matches null.
        return callback instanceof OnBackInvokedCallback;
    }

    /**
     * Makes the same call as registerBackCallback, with the same priority.
     */
    public static void registerBackCallbackCompat(
            OnBackInvokedDispatcher dispatcher,
            BackInvokeDispatcher callback
    ) {
        dispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                callback
        );
    }

    /**
     * Takes any platform OnBackInvokedCallback rather than the app's own type.
     */
    public static void registerBackCallbackPlatform(
            OnBackInvokedDispatcher dispatcher,
            OnBackInvokedCallback callback
    ) {
        dispatcher.registerOnBackInvokedCallback(
                android.window.OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                callback
        );
    }

    /**
     * The argument type must be usable as an OnBackInvokedCallback for this registration to
     * compile.
     */
    public static void registerBackCallbackAds(
            OnBackInvokedDispatcher dispatcher,
            c_2 adSessionManager
    ) {
        dispatcher.registerOnBackInvokedCallback(
                android.window.OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                adSessionManager
        );
    }
}
