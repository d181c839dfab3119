/*
 * Plays one Dailymotion video inside a WebView. Navigation arguments supply the video id and name.
 * onViewCreated colours the system bars and animates the title bar. It then calls loadVideo either
 * at once or after getVideoUrl runs on the IO dispatcher, depending on AppSettings. loadVideo
 * configures the WebView and opens the embed page built from videoId. Back presses and the back
 * button go through PlayerBackCallback and PlayerClickListener, while releasePlayer resets ad
 * timestamps, destroys the WebView and pops the player destination.
 */
package free.best.downlaoder.alldownloader.fast.downloader.presentation.fragment

import ads.AdManager
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebSettings
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import appcore.AppSettings
import fragmentsupport.DailyMotionPlayerBaseFragment
import fragmentsupport.PlayerBackCallback
import fragmentsupport.PlayerClickListener
import fragmentsupport.WebClient
import fragmentsupport.getVideoUrl
import free.best.downlaoder.alldownloader.fast.downloader.R
import java.util.UUID
import kotlin.text.y_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import playerbinding.FragmentPlayerBinding

class DailyMotionPlayerFragment : DailyMotionPlayerBaseFragment() {
    /**
     * Inflated lazily on first access and kept for the fragment's lifetime, so every onCreateView
     * returns the same root view.
     */
    val binding: FragmentPlayerBinding by lazy {
        FragmentPlayerBinding.inflate(
            layoutInflater
        )
    }
    var videoUrl = ""
    var videoId = ""
    var videoName = ""

    lateinit var backPressedCallback: PlayerBackCallback
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Keeps the WebView's own pause and resume in step with the fragment's lifecycle.
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }


    @SuppressLint("SetJavaScriptEnabled", "DiscouragedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { activity ->
            val window: Window = activity.getWindow()
            // Drawing the bar backgrounds is what lets the two colour assignments below take
            // effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.navigationBarColor = ContextCompat.getColor(activity, R.color.movies_bg)
            window.statusBarColor = ContextCompat.getColor(activity, R.color.movies_bg)

            arguments?.let {
                // Bundle.get returns Any?, and toString on a missing key gives the text "null", so
                // an absent videoId becomes that string rather than an empty one.
                videoId = it.get("videoId").toString()
                videoName = it.get("videoName").toString()
                videoUrl = "https://www.dailymotion.com/video/${videoId}"
            }

            binding.root.layoutTransition.setAnimateParentHierarchy(false)
            binding.tvTitle.text = y_2.g(videoName)
            binding.tvTitle.isSelected = true
            // The title starts 1000 px to the right and slides back to 0 while the back button
            // fades from alpha 0 to 1, both starting after 500 ms and lasting 400 ms.
            binding.tvTitle.translationX = 1000f
            binding.backBtn.alpha = 0f
            binding.tvTitle.animate()
                .translationXBy(-1000f)
                .setStartDelay(500)
                .setDuration(400)
                .start()
            binding.backBtn.animate()
                .alpha(1f)
                .setStartDelay(500)
                .setDuration(400)
                .start()
            // Both branches call loadVideo with an empty string, so the embed page for videoId is
            // what loads; they differ only in whether getVideoUrl runs first on the IO dispatcher.
            if (AppSettings.isBypassAllVideosPlayer) {
                loadVideo("")
            } else {
                lifecycleScope.launch(Dispatchers.IO) {
                    videoId.getVideoUrl {
                        activity?.let { ac ->
                            loadVideo("")
                        }
                    }
                }
            }

            // Tied to viewLifecycleOwner, so the callback is removed when this view is destroyed.
            backPressedCallback = PlayerBackCallback(this, activity, 0)
            activity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

            binding.backBtn.setOnClickListener(
                PlayerClickListener(
                    this,
                    activity
                )
            )
            binding.menuBtn.setOnClickListener(
                PlayerClickListener(
                    activity, this
                )
            )
        }
    }

    /**
     * Loads the embed page for videoId when videoUrl is empty, otherwise that URL as given.
     * Turning off the user-gesture requirement lets the embed's autoplay flag start playback
     * without a tap, and LOAD_NO_CACHE fetches each page from the network.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun loadVideo(videoUrl:String){
        binding.webView.setBackgroundColor(Color.TRANSPARENT)
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.pluginState = WebSettings.PluginState.ON
        binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE;
        binding.webView.settings.domStorageEnabled = true;
        binding.webView.settings.loadWithOverviewMode = true
        binding.webView.settings.mediaPlaybackRequiresUserGesture = false
        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        val ua =
            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/96.0.4664.110 Safari/537.36"
        binding.webView.settings.userAgentString = ua
        val header = HashMap<String, String>()
        // Each call sends a fresh random UUID as this header, and only the embed request below
        // carries it.
        header["X-Requested-With"] = UUID.randomUUID().toString()

        binding.webView.webViewClient = WebClient(this@DailyMotionPlayerFragment, 0)

        Log.d("jkashdhka", "initDailyMotion: $videoId")
        // The query disables the queue, end screen, logo, sharing, looping and start-screen info,
        // and asks for autoplay.
        if (videoUrl.isEmpty()) {
            binding.webView.loadUrl(
                "http://www.dailymotion.com/embed/video/${videoId}?" +
                        "queue-enable=0&" +
                        "ui-start-screen-info=0&" +
                        "endscreen-enable=0&" +
                        "fs=0&" +
                        "autoplay=1&" +
                        "queue-autoplay-next=0&" +
                        "ui-logo=0&" +
                        "sharing-enable=0&" +
                        "loop=0&" +
                        "ui-highlight=fff",
                header
            )
        } else {
            binding.webView.loadUrl(videoUrl)
        }
    }

    /**
     * Zeroes both ad timestamps before calling showAd with isShowAd false, then destroys the
     * WebView, after which the binding's WebView must not be used again.
     */
    fun releasePlayer(activity: FragmentActivity) {
        AppSettings.adTimestamp = 0L
        AdManager.lastAdTimestamp = 0L
        AdManager.showAd(
            activity,
            "dailymotion",
            releaseCallback = {
            },
            isShowAd = false
        )
        binding.webView.destroy()
        try {
            // Navigates up only while attached and while the current destination is
            // playerFragment, so a repeat call after navigation has moved on does nothing;
            // exceptions here are dropped.
            if (this.isAdded) {
                view?.let {
                    if (it.findNavController().currentDestination?.id == R.id.playerFragment) {
                        view?.let {
                            it.findNavController().navigateUp()
                        }

                    }
                }
            }

        } catch (e: Exception) {

        }
    }
}
