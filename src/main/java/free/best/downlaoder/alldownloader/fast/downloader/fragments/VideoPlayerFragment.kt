/*
 * Shows the file in the companion's mediaFile as an image inside the player layout: the video view
 * and progress bar are hidden, and Glide loads the file's path into the image view. onCreateView
 * tints both system bars with the player background color. onViewCreated slides and fades the
 * toolbar title, progress bar and skip label in, registers a back callback, and wires the skip
 * label to navigateUpSafely. mediaFile is static state and must be set before this fragment is
 * shown.
 */
package free.best.downlaoder.alldownloader.fast.downloader.fragments

import androidx.core.content.ContextCompat

import databinding.FragmentVideoPlayerBinding

import com.bumptech.glide.request.RequestOptions

import ui.BackPressedCallback
import ui.BaseFragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator

import com.bumptech.glide.Glide
import androidx.navigation.fragment.NavHostFragment

import free.best.downlaoder.alldownloader.fast.downloader.R

import java.io.File

class VideoPlayerFragment : BaseFragment() {

    /**
     * Inflated once on first access and reused by onCreateView.
     */
    val binding: FragmentVideoPlayerBinding by lazy { FragmentVideoPlayerBinding.inflate(layoutInflater) }
    lateinit var backPressedCallback: BackPressedCallback

    companion object {
        /**
         * As companion state it is shared by every instance and outlives the fragment. When it is
         * null, the title reads "Image Viewer" and Glide is given a null path.
         */
        var mediaFile: File? = null
    }

    /**
     * Pops only when the current destination is videoPlayerFragment, so a repeated tap cannot pop
     * the screen below. Any exception, such as findNavController failing outside a NavHost, is
     * swallowed.
     */
    fun navigateUpSafely() {
        if (activity != null)
            try {
                // Only pop if we're on the player fragment
                if (NavHostFragment.findNavController(this).currentDestination?.id == R.id.videoPlayerFragment) {
                    NavHostFragment.findNavController(this).popBackStack()
                }
            } catch (e: Exception) {
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        Log.i("player", "setStatusBarColorStart: ${activity} ")
        // When the activity is null, both bar colors stay unchanged.
        activity?.let {
            Log.i("player", "setStatusBarColorStart: ${getActivity()} ")
            it.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            it.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            it.window.navigationBarColor =
                 ContextCompat.getColor(
                    requireContext(),
                    R.color.player_background
                )
            it.window.statusBarColor =
                 ContextCompat.getColor(
                    requireContext(),
                    R.color.player_background
                )

        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.binding.tvTitleToolbar.isSelected = true

        // Add animation for title and progress
        this.binding.tvTitleToolbar.translationX = 1000f
        // The title starts 1000 px to the right and moves back by 1000 to rest at 0, after a 500
        // ms delay and over 400 ms.
        this.binding.tvTitleToolbar.animate().translationXBy(-1000f).setInterpolator(
            AccelerateDecelerateInterpolator()
        ).setStartDelay(500).setDuration(400).start()

        // Same timing as the title, sliding up from 1000 px below.
        this.binding.pbVideoPlayer.translationY = 1000f
        this.binding.pbVideoPlayer.animate().translationYBy(-1000f).setInterpolator(
            AccelerateDecelerateInterpolator()
        ).setStartDelay(500).setDuration(400).start()

        // Fades in from fully transparent with the same 500 ms delay and 400 ms duration.
        this.binding.tvSkip.alpha = 0f
        this.binding.tvSkip.animate().alpha(1f).setStartDelay(500).setDuration(
            400
        ).start()

        // Setup back press callback
        backPressedCallback = BackPressedCallback(this, 5)
        // Add the callback to the fragment's lifecycle
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )

        // Hide the video elements and show the image view
        this.binding.videoView.visibility = View.GONE
        this.binding.ivImageViewer.visibility = View.VISIBLE
        this.binding.pbVideoPlayer.visibility = View.GONE

        // Set title to file name
        this.binding.tvTitleToolbar.text = mediaFile?.name ?: "Image Viewer"

        // Load the image using Glide
        Glide.with(this)
            .load(mediaFile?.absolutePath)
            .apply(RequestOptions().placeholder(R.drawable.placeholder))
            .into(this.binding.ivImageViewer)

        // Skip uses the same guarded pop as navigateUpSafely.
        this.binding.tvSkip.setOnClickListener {
            navigateUpSafely()
        }
    }
}
