/*
 * Plays one Dailymotion video in a WebView, with a title bar and close and back buttons above it.
 * onViewCreated does all the setup, and only when the fragment is attached to an activity: it
 * recolours the system bars, reads videoId and videoName from the arguments, animates the header
 * in, and loads the embed URL with autoplay on. The same method also registers a
 * FullscreenBackCallback against the view lifecycle and hands both buttons to ActionClickListener.
 * onPause and onResume pass the fragment's lifecycle on to the WebView.
 */
package free.best.downlaoder.alldownloader.fast.downloader.fragments

import listeners.ActionClickListener
import ui.BaseFragment
import browsing.FullscreenBackCallback
import browsing.PageWebViewClient
import bindings.FragmentDailyMotionPlayerBinding

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebSettings

import androidx.core.content.ContextCompat

import free.best.downlaoder.alldownloader.fast.downloader.R

import java.util.Locale
import java.util.UUID

class DailyMotionPlayerFragment : BaseFragment() {

    /**
     * Lazy, so each onCreateView call on this fragment instance returns the same inflated root.
     */
    private val binding by lazy { FragmentDailyMotionPlayerBinding.inflate(layoutInflater) }
    private var videoId = ""
    private var pageUrl = ""
    /**
     * Set from the arguments and shown in the title with its first letter title-cased.
     */
    var videoName = ""

    /**
     * Assigned in onViewCreated, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var backPressedCallback: FullscreenBackCallback


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no attached activity none of the setup below runs, and the WebView stays empty.
        activity?.let { activity ->


            with(getActivity()?.getWindow()) {
                this?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                this?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                this?.setNavigationBarColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.status_bar_color
                    )
                )
                this?.setStatusBarColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.status_bar_color
                    )
                )
            }

            arguments?.let {
                // A string template turns a missing key into the text "null", so a missing videoId
                // gives .../video/null.
                videoId = "${it.get("videoId")}"
                videoName = "${it.get("videoName")}"
                pageUrl = "https://www.dailymotion.com/video/$videoId"
            }

            binding.root.layoutTransition.setAnimateParentHierarchy(false)
            // For example, "my clip" is shown as "My clip", while "42 clips" stays unchanged.
            binding.title.text = videoName.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            }
            // A TextView only runs marquee scrolling while it is selected, so this is needed for
            // long titles to scroll.
            binding.title.isSelected = true

            // The title starts 1000 px to the right and slides back to its place. It uses the same
            // 500 ms delay and 400 ms duration as the close-button fade, so both finish together.
            binding.title.translationX = 1000f
            binding.closeButton.alpha = 0f
            binding.title
                .animate()
                .translationXBy(-1000f)
                .setStartDelay(500L)
                .setDuration(400L)
                .start()
            binding.closeButton
                .animate().alpha(1f)
                .setStartDelay(500L)
                .setDuration(400L).start()

            with(binding.webView) {
                settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                settings.javaScriptEnabled = true
                settings.pluginState = WebSettings.PluginState.ON
                settings.cacheMode = WebSettings.LOAD_NO_CACHE
                // Lets the autoplay=1 request in the embed URL start playback without a tap.
                settings.mediaPlaybackRequiresUserGesture = false
                setLayerType(View.LAYER_TYPE_HARDWARE, null)
                settings.userAgentString =
                    "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/96.0.4664.110 Safari/537.36"


                // These headers go only with this first loadUrl request, not with the page's later
                // requests. A new random UUID is made each time the view is created.
                val extraHeaders = java.util.HashMap<String, String>()
                val randomId = "" + UUID.randomUUID().toString()
                extraHeaders["X-Requested-With"] = randomId


                // Page callbacks go to a PageWebViewClient that is given this fragment.
                webViewClient = PageWebViewClient(this@DailyMotionPlayerFragment, 0)


                loadUrl(
                    "http://www.dailymotion.com/embed/video/$videoId?queue-enable=0&ui-start-screen-info=0&endscreen-enable=0&fs=0&autoplay=1&queue-autoplay-next=0&ui-logo=0&sharing-enable=0&loop=0&ui-highlight=fff",
                    extraHeaders
                )
            }

            // Because it is bound to viewLifecycleOwner, the dispatcher drops the callback by
            // itself when the view is destroyed.
            backPressedCallback = FullscreenBackCallback(this, activity, 0)
            backPressedCallback.let {
                activity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, it)
            }

            binding.apply {

                closeButton.setOnClickListener(
                    ActionClickListener(5, this@DailyMotionPlayerFragment, activity)
                )
                backButton.setOnClickListener(
                    ActionClickListener(6, activity, this@DailyMotionPlayerFragment)
                )
            }
        }


    }


    override fun onPause() {
        super.onPause()
        // Inside with, onPause() resolves to the WebView's own method first, so the fragment does
        // not call itself again.
        with(binding.webView) {
            onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        with(binding.webView) {
            // Likewise, this calls WebView.onResume, which restarts work paused in onPause.
            onResume()
        }
    }


}
