/*
 * Disposable that tears down one object, choosing by variant how to cast and release the stored
 * target. Variants 0 to 4 destroy a native ad, dismiss and release a transition effect, unregister
 * an activity launcher, close a menu and detach its presenter, or dismiss a sheet dialog and
 * release its controller. Any other value removes an AdController view from its window.
 */
package app.ads;

import androidx.lifecycle.U_2;

import com.google.android.gms.ads.nativead.NativeAd;

import effects.TransitionEffect;

import launcher.LauncherHolder;

import result.ActivityLauncher;

import compose.Disposable;

import menu.MenuController;

import window.AdController;
import window.SheetDialog;

public final class CleanupAction implements Disposable {
    // Selects which of the merged cleanup bodies runs.
    public final int variant;
    /**
     * dispose casts this to the type its variant expects; pairing a variant with another type
     * throws ClassCastException.
     */
    public final Object target;

    public CleanupAction(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void dispose() {
        switch (this.variant) {
            case 0:
                NativeAdScreens.destroyAd((NativeAd) this.target);
                return;
            case 1:
                TransitionEffect transitionEffect = (TransitionEffect) this.target;
                // The effect is dismissed before its controller is released, the same order used
                // for the sheet dialog below.
                transitionEffect.dismiss();
                transitionEffect.controller.release();
                return;
            case 2:
                LauncherHolder launcherHolder = (LauncherHolder) this.target;
                ActivityLauncher launcher = launcherHolder.launcher;
                // Disposing unregisters the launcher. It fails if the holder's launcher was never
                // set.
                if (launcher == null) {
                    throw new IllegalStateException("Launcher has not been initialized");
                }
                launcher.unregister();
                return;
            case 3:
                MenuController menuController = (MenuController) this.target;
                menuController.close();
                menuController.presenter.detach();
                return;
            case 4:
                SheetDialog alertDialogController = (SheetDialog) this.target;
                alertDialogController.dismiss();
                alertDialogController.controller.release();
                return;
            default:
                // disposeContent runs first, then U_2.g with the wrapper and null, and only then
                // is the view taken off the window at once via removeViewImmediate.
                AdController adViewWrapper = (AdController) this.target;
                adViewWrapper.disposeContent();
                U_2.g(adViewWrapper, null);
                adViewWrapper.windowManager.removeViewImmediate(adViewWrapper);
                return;
        }
    }
}
