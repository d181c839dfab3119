package free.best.downlaoder.alldownloader.fast.downloader.fragments.mainfrags;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.constraintlayout.widget.ConstraintLayout;

import f2.PreferenceStore;

import java.io.File;
import java.util.Arrays;

import s9.VideoPlayerBinding;

import u9.OnClickListener;

import v9.BaseFragment;
import v9.OnCompletionListener;
import v9.OnPreparedListener;

/**
 * Full-screen player for the file in videoFile. The playback position is kept in the static
 * lastPosition so playback can pick up from the same place after a pause and resume.
 */
public final class VideoPlayerFragment extends BaseFragment {
    public VideoPlayerBinding _binding;
    /**
     * Static, so it has to be assigned before this fragment's view is set up. If it is null, an
     * error toast is shown and the player closes at once.
     */
    public static File videoFile = null;
    public int seekCount;
    public int retryCount;
    public boolean isPrepared;
    /**
     * Must be assigned before H runs, because H reads the "darkmode" flag from it.
     */
    public PreferenceStore saveValue = null;
    public OnBackPressedCallback backPressedCallback;



    public final VideoPlayerBinding getBinding() {
        return this._binding;
    }

    /**
     * Static and shared by every instance. A value of 0 means no seek happens on resume.
     */
    public static int lastPosition = 0;

    @Override
    public View F(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ConstraintLayout constraintLayout = getBinding().a;
        return constraintLayout;
    }

    @Override
    public void H() {
        // Resolves the themed colors for the navigation and status bars, which replaces the black
        // bars that N sets. The system UI visibility is chosen by the darkmode flag.
        TypedValue backgroundValue = new TypedValue();
        TypedValue baseValue = new TypedValue();
        Context context = i();
        Resources.Theme theme = null;
        if (context != null) {
            theme = context.getTheme();
        }
        if (theme != null) {
            theme.resolveAttribute(com.videodownloader.savevideo.storysaver.privatedownloader.browser.R.attr.activitiesBackgroundColor, backgroundValue, true);
        }
        if (theme != null) {
            theme.resolveAttribute(com.videodownloader.savevideo.storysaver.privatedownloader.browser.R.attr.baseColor, baseValue, true);
        }
        int backgroundColorId = backgroundValue.resourceId;
        int baseColorId = baseValue.resourceId;
        Log.i("player", "setStatusBarColorEnd: " + g() + ' ');
        Activity activity = g();
        if (activity != null) {
            Window window = activity.getWindow();
            window.clearFlags(67108864);
            window.addFlags(Integer.MIN_VALUE);
            if (saveValue.getBoolean("darkmode")) {
                window.getDecorView().setSystemUiVisibility(0);
            } else {
                window.getDecorView().setSystemUiVisibility(16);
            }
            window.setNavigationBarColor(b0.a_2.d_2.a(X(), backgroundColorId));
            window.setStatusBarColor(b0.a_2.d_2.a(X(), baseColorId));
        }
        this.R = true;
    }


    @Override
    public void L() {
        this.R = true;
        this.getBinding().j.pause();

        // Stored after pausing so that N can seek back to this point before starting again.
        lastPosition = this.getBinding().j.getCurrentPosition();
        Log.i("videoplay", "onPause: " + lastPosition);
        this.getBinding().c.setImageResource(com.videodownloader.savevideo.storysaver.privatedownloader.browser.R.drawable.play);
    }

    @Override
    public void N() {
        this.R = true;
        Log.i("player", "setStatusBarColorStart: " + g() + ' ');
        Activity activity = g();
        if (activity != null) {
            Log.i("player", "setStatusBarColorStart: " + g() + ' ');
            Window window = activity.getWindow();
            window.clearFlags(67108864);
            window.addFlags(Integer.MIN_VALUE);
            // While the player is visible, both bars are black.
            window.setNavigationBarColor(b0.a_2.d_2.a(X(), com.videodownloader.savevideo.storysaver.privatedownloader.browser.R.color.black));
            window.setStatusBarColor(b0.a_2.d_2.a(X(), com.videodownloader.savevideo.storysaver.privatedownloader.browser.R.color.black));
        }
        Log.i("videoplay", "onResume: " + lastPosition);
        // Seeks only when a position was saved. Otherwise playback starts from the beginning.
        if (lastPosition > 0) {
            this.getBinding().j.seekTo(lastPosition);
        }
        this.getBinding().j.start();
        this.getBinding().c.setImageResource(com.videodownloader.savevideo.storysaver.privatedownloader.browser.R.drawable.pasue_icon);
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void R(View view, Bundle bundle) {
        // Back is routed through exitPlayer, so every exit resets the orientation request before
        // navigating away.
        this.backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                exitPlayer();
            }
        };

        // Add the callback to the back press dispatcher
        ComponentActivity activity = this.g();
        if (activity != null) {
            OnBackPressedDispatcher onBackPressedDispatcher = activity.getOnBackPressedDispatcher();
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.addCallback(this.v(), this.backPressedCallback);
            }
        }

        Log.i("videoplayer", "setVideo: Video Player created");
        // Without a file nothing is loaded: a toast is shown and the player closes right away. The
        // click listeners below are still attached in that case.
        if (videoFile != null) {
            new Handler();
            new Handler();
            this.getBinding().j.setOnPreparedListener(new OnPreparedListener(this));
            this.getBinding().j.setOnCompletionListener(new OnCompletionListener(this));
            this.getBinding().j.setVideoPath(videoFile == null ? null : videoFile.getAbsolutePath());
            this.getBinding().j.start();
            this.getBinding().c.setImageResource(com.videodownloader.savevideo.storysaver.privatedownloader.browser.R.drawable.pasue_icon);
            this.getBinding().c.setOnClickListener(new r9.OnClickListener(this, 2));
        } else {
            Toast.makeText(i(), "Some error occurred", Toast.LENGTH_SHORT).show();
            exitPlayer();
        }
        this.getBinding().j.setOnClickListener(new r9.OnTouchListener(this, 2));
        this.getBinding().i.setOnClickListener(new r9.OnClickListener2(this, 2));
        this.getBinding().d.setOnClickListener(new OnClickListener(this, 2));

    }

    @SuppressLint("SourceLockedOrientationActivity")
    public final void exitPlayer() {
        Activity activity = this.g();
        if (activity != null) {
            activity.setRequestedOrientation(1);
        }
        c1.z.f(this).l();
    }

    /**
     * Formats a duration as mm:ss, or as hh:mm:ss once it reaches one hour. It is correct only for
     * values that fit in an int, since millis is narrowed first. For example, 3725000 gives
     * "01:02:05" and 125000 gives "02:05".
     */
    public final String formatTime(long millis) {
        int totalMillis = (int) millis;
        int hours = totalMillis / 3600000;
        // Minutes wrap at 60 because whole hours are shown separately.
        int minutes = (totalMillis / 60000) % 60;
        int seconds = (totalMillis % 60000) / 1000;
        if (hours > 0) {
            String format = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)}, 3));
            return format;
        }
        String shortFormat = String.format("%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}, 2));
        return shortFormat;
    }
}
