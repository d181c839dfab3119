/*
 * Shows the splash screen for a fixed delay. F inflates its layout. R styles the system bars from
 * theme colours, resets MainFragment.startPosition to 0, and starts a SplashCountDownTimer of
 * splashDurationMs. L cancels that timer and N starts it again. H and R both pick bar flags from
 * the stored "darkmode" flag, but H colours the status bar with baseColor while R uses
 * activitiesBackgroundColor for both bars.
 */
package free.best.downlaoder.alldownloader.fast.downloader.fragments.mainfrags;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import databinding.FragmentSplashBinding;

import prefs.PreferenceStore;

import screens.BaseSplashFragment;
import screens.SplashCountDownTimer;

public final class SplashFragment extends BaseSplashFragment {
    public FragmentSplashBinding binding;
    /**
     * Created in R; L and N do nothing while it is null.
     */
    public CountDownTimer timer;
    /**
     * Timer length in milliseconds, 3500 by default; read once when R builds the timer.
     */
    public long splashDurationMs = 3500;
    public PreferenceStore preferences;

    @Override
    public View F(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        FragmentSplashBinding inflate = FragmentSplashBinding.inflate(inflater);
        this.binding = inflate;
        ConstraintLayout root = inflate.root;
        return root;
    }

    @Override
    public void H() {
        // A new TypedValue has resourceId 0, and it stays 0 if i() gives null and both lookups are
        // skipped.
        TypedValue backgroundValue = new TypedValue();
        TypedValue baseColorValue = new TypedValue();
        Context context = i();
        Resources.Theme theme = context == null ? null : context.getTheme();
        if (theme != null) {
            theme.resolveAttribute(com.videodownloader.savevideo.storysaver.privatedownloader.browser.R.attr.activitiesBackgroundColor, backgroundValue, true);
        }
        if (theme != null) {
            theme.resolveAttribute(com.videodownloader.savevideo.storysaver.privatedownloader.browser.R.attr.baseColor, baseColorValue, true);
        }
        int backgroundColorId = backgroundValue.resourceId;
        int baseColorId = baseColorValue.resourceId;
        FragmentActivity activity = g();
        if (activity != null) {
            Window window = activity.getWindow();
            // drop translucent status bar, let the window draw the system bar backgrounds
            window.clearFlags(67108864);
            window.addFlags(Integer.MIN_VALUE);
            View decorView = window.getDecorView();
            // Uses flag value 16 when dark mode is off and clears all flags when it is on. It
            // reads preferences.getBoolean, while R reads sharedPreferences with a false default.
            if (!this.preferences.getBoolean("darkmode")) {
                decorView.setSystemUiVisibility(16);
            } else {
                decorView.setSystemUiVisibility(0);
            }
            window.setStatusBarColor(activity.getResources().getColor(baseColorId, null));
            window.setNavigationBarColor(activity.getResources().getColor(backgroundColorId, null));
        }
        // H, L and N all set R to true, whichever path runs.
        R = true;
    }

    @Override
    public void L() {
        R = true;
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            // After cancel the countdown delivers no more ticks or finish until N starts it again.
            countDownTimer.cancel();
        }
    }

    @Override
    public void N() {
        R = true;
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            // CountDownTimer.start counts from the full duration, so a restart waits
            // splashDurationMs again, not the time that was left.
            countDownTimer.start();
        }
    }

    @Override
    public void R(View view, Bundle savedInstanceState) {
        TypedValue backgroundValue = new TypedValue();
        Context context = i();
        Resources.Theme theme = context == null ? null : context.getTheme();
        if (theme != null) {
            theme.resolveAttribute(com.videodownloader.savevideo.storysaver.privatedownloader.browser.R.attr.activitiesBackgroundColor, backgroundValue, true);
        }
        int backgroundColorId = backgroundValue.resourceId;
        FragmentActivity activity = g();
        if (activity != null) {
            Window window = activity.getWindow();
            // drop translucent status bar, let the window draw the system bar backgrounds
            window.clearFlags(67108864);
            window.addFlags(Integer.MIN_VALUE);
            View decorView = window.getDecorView();
            PreferenceStore preferenceStore = this.preferences;
            // light status and navigation bars unless dark mode is on
            if (!preferenceStore.sharedPreferences.getBoolean("darkmode", false)) {
                decorView.setSystemUiVisibility(8208);
            } else {
                decorView.setSystemUiVisibility(0);
            }
            window.setStatusBarColor(activity.getResources().getColor(backgroundColorId, null));
            window.setNavigationBarColor(activity.getResources().getColor(backgroundColorId, null));
        }
        // Reset before the timer starts, so any later MainFragment.onCreate opens page 0.
        MainFragment.startPosition = 0;
        (this.timer = new SplashCountDownTimer(this, this.splashDurationMs)).start();
    }
}
