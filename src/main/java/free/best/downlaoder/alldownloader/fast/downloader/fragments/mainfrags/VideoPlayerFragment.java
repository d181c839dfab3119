/*
 * Plays one video file, taken from a static field, in the binding's video view, with its own back
 * handling and system bar colors. onCreateView inflates the binding and opens the preference
 * store. onViewCreated registers the back callback; if videoFile is set, it attaches the prepared
 * and completion listeners, loads the path and starts playback, and otherwise shows a toast and
 * leaves. onPause saves the position in the static lastPosition, and onResume seeks back to it and
 * restarts with black bars. onDestroyView puts back the themed bar colors before the view goes
 * away.
 */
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
import androidx.core.content.ContextCompat;
import androidx.navigation.fragment.NavHostFragment;

import app.config.PreferenceStore;

import java.io.File;
import java.util.Arrays;

import databinding.VideoPlayerBinding;

import free.best.downlaoder.alldownloader.fast.downloader.R;

import ui.BaseFragment;
import ui.PlayerBackClickListener;
import ui.PlayerCompletionListener;
import ui.PlayerControlsClickListener;
import ui.PlayerPreparedListener;
import ui.PlayerRotateClickListener;
import ui.PlayPauseClickListener;

public final class VideoPlayerFragment extends BaseFragment {
    /**
     * Assigned in onCreateView; every later lifecycle method reaches the views through getBinding,
     * so none of them may run before onCreateView.
     */
    public VideoPlayerBinding _binding;
    /**
     * Static, so the value is shared by all instances and must be set before this fragment's view
     * is created; null makes onViewCreated show a toast and exit.
     */
    public static File videoFile = null;
    public int seekCount;
    public int retryCount;
    public boolean isPrepared;
    /**
     * Assigned in onCreateView; onDestroyView reads the "darkmode" flag from it.
     */
    public PreferenceStore saveValue = null;
    /**
     * Registered with the view lifecycle owner, so the dispatcher drops it when this fragment's
     * view is destroyed.
     */
    public OnBackPressedCallback backPressedCallback;



    public final VideoPlayerBinding getBinding() {
        return this._binding;
    }

    /**
     * Playback position in milliseconds; because it is static it outlives a single fragment
     * instance, and onResume only seeks when it is above zero.
     */
    public static int lastPosition = 0;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.saveValue = new PreferenceStore(requireContext());
        // attachToParent is false because the fragment framework adds the returned root view to
        // the container itself.
        this._binding = VideoPlayerBinding.inflate(layoutInflater, viewGroup, false);
        ConstraintLayout constraintLayout = getBinding().root;
        return constraintLayout;
    }

    @Override
    public void onDestroyView() {
        // Resolves the themed colors for the navigation and status bars, which replaces the black
        // bars that onResume sets. The system UI visibility is chosen by the darkmode flag.
        TypedValue backgroundValue = new TypedValue();
        TypedValue baseValue = new TypedValue();
        Context context = getContext();
        Resources.Theme theme = null;
        if (context != null) {
            theme = context.getTheme();
        }
        if (theme != null) {
            theme.resolveAttribute(R.attr.activitiesBackgroundColor, backgroundValue, true);
        }
        if (theme != null) {
            theme.resolveAttribute(R.attr.baseColor, baseValue, true);
        }
        // getColor below needs these color resource ids that the theme attributes point to, not
        // the attribute ids.
        int backgroundColorId = backgroundValue.resourceId;
        int baseColorId = baseValue.resourceId;
        Log.i("player", "setStatusBarColorEnd: " + getActivity() + ' ');
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            window.clearFlags(67108864);
            window.addFlags(Integer.MIN_VALUE);
            // darkmode true clears all system UI visibility flags (value 0); otherwise the single
            // flag value 16 is set.
            if (saveValue.getBoolean("darkmode", false)) {
                window.getDecorView().setSystemUiVisibility(0);
            } else {
                window.getDecorView().setSystemUiVisibility(16);
            }
            window.setNavigationBarColor(ContextCompat.getColor(requireContext(), backgroundColorId));
            window.setStatusBarColor(ContextCompat.getColor(requireContext(), baseColorId));
        }
        // The window is restored before the superclass tears the view down, while the activity and
        // context are still reachable.
        super.onDestroyView();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing first fixes the position, so the value stored below matches where playback
        // stopped.
        this.getBinding().videoView.pause();

        // Stored after pausing so that onResume can seek back to this point before starting again.
        lastPosition = this.getBinding().videoView.getCurrentPosition();
        Log.i("videoplay", "onPause: " + lastPosition);
        this.getBinding().playPauseButton.setImageResource(R.drawable.play_pouse);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("player", "setStatusBarColorStart: " + getActivity() + ' ');
        Activity activity = getActivity();
        if (activity != null) {
            Log.i("player", "setStatusBarColorStart: " + getActivity() + ' ');
            Window window = activity.getWindow();
            window.clearFlags(67108864);
            window.addFlags(Integer.MIN_VALUE);
            // Both bars are painted black while the player is visible; onDestroyView undoes this.
            window.setNavigationBarColor(ContextCompat.getColor(requireContext(), R.color.black));
            window.setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.black));
        }
        Log.i("videoplay", "onResume: " + lastPosition);
        // Zero means no saved position, so playback starts from the beginning without a seek.
        if (lastPosition > 0) {
            this.getBinding().videoView.seekTo(lastPosition);
        }
        this.getBinding().videoView.start();
        // Playback always restarts here, so the icon is switched to match the playing state that
        // onPause reversed.
        this.getBinding().playPauseButton.setImageResource(R.drawable.play_play);
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onViewCreated(View view, Bundle bundle) {
        // Replaces the default back behaviour so back leaves through exitPlayer like the back
        // button does.
        this.backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                exitPlayer();
            }
        };

        // Add the callback to the back press dispatcher
        ComponentActivity activity = this.getActivity();
        if (activity != null) {
            OnBackPressedDispatcher onBackPressedDispatcher = activity.getOnBackPressedDispatcher();
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.addCallback(this.getViewLifecycleOwner(), this.backPressedCallback);
            }
        }

        Log.i("videoplayer", "setVideo: Video Player created");
        if (videoFile != null) {
            new Handler();
            new Handler();
            // Listeners are set before the path so they are already in place when the video view
            // opens the file.
            this.getBinding().videoView.setOnPreparedListener(new PlayerPreparedListener(this));
            this.getBinding().videoView.setOnCompletionListener(new PlayerCompletionListener(this));
            this.getBinding().videoView.setVideoPath(videoFile == null ? null : videoFile.getAbsolutePath());
            this.getBinding().videoView.start();
            this.getBinding().playPauseButton.setImageResource(R.drawable.play_play);
            this.getBinding().playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        } else {
            Toast.makeText(getContext(), "Some error occurred", Toast.LENGTH_SHORT).show();
            exitPlayer();
        }
        // These three listeners are attached in both branches, even after exitPlayer has been
        // called.
        this.getBinding().videoView.setOnClickListener(new PlayerControlsClickListener(this));
        this.getBinding().rotateButton.setOnClickListener(new PlayerRotateClickListener(this));
        this.getBinding().backButton.setOnClickListener(new PlayerBackClickListener(this));

    }

    @SuppressLint("SourceLockedOrientationActivity")
    public final void exitPlayer() {
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(1);
        }
        NavHostFragment.findNavController(this).popBackStack();
    }

    /**
     * Turns milliseconds into "HH:MM:SS" when there is at least one hour, else "MM:SS"; e.g.
     * 3725000 gives 1 h, 62 % 60 = 2 min, 5000 / 1000 = 5 s, so "01:02:05", while 125000 gives
     * "02:05". The long is narrowed to int, so the input must fit the int range.
     */
    public final String formatTime(long millis) {
        int totalMillis = (int) millis;
        int hours = totalMillis / 3600000;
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
