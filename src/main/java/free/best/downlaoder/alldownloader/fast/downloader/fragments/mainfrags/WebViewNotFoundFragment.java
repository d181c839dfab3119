/*
 * Tells the user that something checked through AccessibilityHelper is not installed or not
 * enabled, and leaves once both checks pass. F inflates the binding. R registers a back callback
 * that finishes the host activity, sets the message and button wording from the installed check,
 * and attaches the click listeners. N navigates to mainFragment when the helper reports both
 * installed and enabled.
 */
package free.best.downlaoder.alldownloader.fast.downloader.fragments.mainfrags;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.constraintlayout.widget.ConstraintLayout;

import s9.WebViewNotFoundBinding;

import u9.OnClickListener2;

import v9.InstallClickListener;
import v9.BaseNavFragment;
import v9.RetryClickListener;
import v9.NavigationUtils;
import x9.AccessibilityHelper;

public final class WebViewNotFoundFragment extends BaseNavFragment {

    /**
     * Assigned in F; R reads it through getBinding, so F must run first.
     */
    public WebViewNotFoundBinding binding;
    public OnBackPressedCallback backPressedCallback;

    public final WebViewNotFoundBinding getBinding() {
        return this.binding;
    }

    @Override
    public View F(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.binding = WebViewNotFoundBinding.inflate(layoutInflater);
        ConstraintLayout constraintLayout = getBinding().a;
        return constraintLayout;
    }


    @Override
    public void N() {
        this.R = true;

        AccessibilityHelper accessibilityHelper = AccessibilityHelper.INSTANCE;
        // Navigation needs both checks to pass; otherwise N returns and the screen stays as it is.
        if (AccessibilityHelper.isInstalled(X())) {
            if (AccessibilityHelper.isEnabled()) {
                NavigationUtils.navigateTo(this, com.videodownloader.savevideo.storysaver.privatedownloader.browser.R.id.mainFragment, null, null, 4, null);
                return;
            }
        }
    }

    @Override
    public void R(View view, Bundle bundle) {
        // Back finishes the whole host activity instead of popping this destination.
        this.backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                WebViewNotFoundFragment fragment = WebViewNotFoundFragment.this;
                if (fragment.g() != null) {
                    Activity activity = fragment.g();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        };
        ComponentActivity activity = this.g();
        if (activity != null) {
            OnBackPressedDispatcher onBackPressedDispatcher = activity.getOnBackPressedDispatcher();
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.addCallback(this.v(), this.backPressedCallback);
            }
        }

        AccessibilityHelper accessibilityHelper = AccessibilityHelper.INSTANCE;
        boolean isInstalled = AccessibilityHelper.isInstalled(X());

        AccessibilityHelper.isEnabled();

        // When it is not installed, d and b get install wording; when it is installed, they get
        // enable wording.
        if (!isInstalled) {
            getBinding().d.setText("It is not installed on your device");
            getBinding().b.setText("Install");
        } else {
            getBinding().d.setText("It is not Enabled on your device");
            getBinding().b.setText("Enable");
        }
        getBinding().c.setOnClickListener(new RetryClickListener(this, 1));
        getBinding().e.setOnClickListener(new InstallClickListener(this));
        getBinding().b.setOnClickListener(new OnClickListener2(this, 2));

    }
}
