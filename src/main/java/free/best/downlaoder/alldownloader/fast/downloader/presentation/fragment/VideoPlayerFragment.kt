/*
 * Shows the file named by the notificationFilePath argument as an image. onCreate stores it in a
 * shared companion field. onViewCreated runs slide-in animations, registers a back callback and
 * calls setupBinding, which sets the title and loads the file with Glide. The status bar is forced
 * to black in onCreateView and restored from the darkMode preference in onDestroyView.
 * popBackStackIfVisible leaves this screen only while it is on top.
 */
package free.best.downlaoder.alldownloader.fast.downloader.presentation.fragment

import appstate.ThemeHelper
import bindings.VideoPlayerBinding
import common.BackPressedCallback
import common.BaseFragment
import logging.LogUtils
import navutil.NavigationHelper
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import com.bumptech.glide.Glide
import clicks.ClickListener
import free.best.downlaoder.alldownloader.fast.downloader.R
import java.io.File

class VideoPlayerFragment : BaseFragment() {
    private val binding by lazy { VideoPlayerBinding.inflate(layoutInflater) }
    private lateinit var backPressedCallback: BackPressedCallback

    companion object {
        /**
         * Companion field, shared by all instances and kept after the fragment is gone; it is
         * replaced only when a new instance has arguments.
         */
        var videoFile: File? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When arguments exist the key must be present, because a missing notificationFilePath
        // makes the !! throw NullPointerException.
        arguments?.let {
            videoFile =
                File(it.getString("notificationFilePath")!!).absoluteFile
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tvToolBar.isSelected = true
        // Each view starts 1000 px away from its final position and animates back by the same
        // amount after 500 ms over 400 ms, ending at its layout position.
        binding.tvToolBar.translationX = 1000f
        binding.tvToolBar.animate().translationXBy(-1000f).setInterpolator(AccelerateDecelerateInterpolator()).setStartDelay(500).setDuration(400).start()
        binding.scrollViewer.translationY = 1000f
        binding.scrollViewer.animate().translationYBy(-1000f).setInterpolator(AccelerateDecelerateInterpolator()).setStartDelay(500).setDuration(400).start()
        binding.esIvBackBtn.alpha = 0f
        binding.esIvBackBtn.animate().alpha(1f).setStartDelay(500).setDuration(400).start()

        backPressedCallback = BackPressedCallback(this@VideoPlayerFragment,3)

        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )
        setupBinding()
    }

    private fun setupBinding() {
        binding.progressBar.visibility = View.GONE
        binding.imageView.visibility = View.VISIBLE
        binding.scrollViewer.visibility = View.GONE
        // Falls back to Image Viewer as the title when no file is set.
        binding.tvToolBar.text = videoFile?.name ?: "Image Viewer"

        LogUtils.log("onViewCreated: VideoFile: ", videoFile?.absolutePath, "path")

        // Example: /storage/emulated/0/Download/2023 Video Downloader/a.jpg contains the folder,
        // so it loads unchanged; /sdcard/b.jpg does not, so the folder string is prefixed, giving
        // the folder followed by /sdcard/b.jpg.
        val imagePath = videoFile?.absolutePath?.contains(
            "/storage/emulated/0/Download/2023 Video Downloader/"
        ) == true ?: false
        val filePath = "/storage/emulated/0/Download/2023 Video Downloader/"
        val finalPath = if (imagePath) "" else filePath
        Glide.with(this@VideoPlayerFragment)
            .load(finalPath + videoFile?.absolutePath)
            .into(binding.imageView)

        binding.esIvBackBtn.setOnClickListener(
            ClickListener(
                this@VideoPlayerFragment,
                12
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Applied before the view is returned so the black status bar shows as the screen appears.
        activity?.let {
            ThemeHelper.applyStatusBar(it, false, R.color.black)
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Restores the status bar from the darkMode preference, passing its inverse as
        // SplashFragment does.
        activity?.let { activity ->
            ThemeHelper.applyStatusBar(
                activity,
                !activity.getSharedPreferences(
                    "vidmyVideoDownloaderPreference",
                    Context.MODE_PRIVATE
                ).getBoolean(
                    "darkMode",
                    false
                ), R.color.white
            )
        }
    }

    fun popBackStackIfVisible() {
        if (activity != null) {
            try {
                val navController = NavigationHelper.findNavController(this)
                val currentDest = navController.impl.currentDestination()
                // Pops only when videoPlayerView is on top, so a late call does not pop some other
                // screen.
                if (currentDest?.info?.id == R.id.videoPlayerView) {
                    NavigationHelper.findNavController(this).popBackStack()
                }
            } catch (e: Exception) {
                // Navigation may not be ready; nothing to pop then
            }
        }
    }

}
