/*
 * Runs an in-app browser. onCreateView inflates the layout and styles the system bars from the
 * darkMode preference and the SDK level. onViewCreated puts the websiteUrl argument in the address
 * field and loads it: directly if it is a valid URL, otherwise as a Google search. It also wires
 * the back, forward and system-back buttons. loadPage is the one place that sets up the WebView,
 * clears its cache and history, loads the page, and installs the page, chrome and download
 * handlers. The editor-action and search-button listeners are given this fragment, and
 * showLoadingState and loadPage are public.
 */
package free.best.downlaoder.alldownloader.fast.downloader.fragments

import ui.BackPressedCallback
import browsing.DownloadHandler
import browsing.FragmentClickListener
import browsing.PageChromeClient
import browsing.PageWebViewClient
import browsing.UrlEditorActionListener

import app.config.PreferenceStore

import layouts.FragmentGeneralWebsitesBinding

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.URLUtil
import android.webkit.WebSettings

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import dagger.hilt.android.AndroidEntryPoint

import free.best.downlaoder.alldownloader.fast.downloader.R

import java.net.URLEncoder


@AndroidEntryPoint
class GeneralWebsitesFragment : Fragment() {
    private var pendingUrl: String = ""
    private var pendingQuery: String = ""
    /**
     * Holds the address most recently passed to loadPage.
     */
    private var currentUrl: String = ""

    /**
     * Assigned in onCreateView. showLoadingState and loadPage need it, so neither may be called
     * before then.
     */
    private lateinit var binding: FragmentGeneralWebsitesBinding


    /**
     * Built on first use with requireContext(), so it throws if first read while the fragment is
     * detached.
     */
    val saveValue: PreferenceStore by lazy { PreferenceStore(requireContext()) }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGeneralWebsitesBinding.inflate(layoutInflater)
        activity?.let { activity ->
            activity.window.let {
                it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // Dark mode only sets the fullscreen layout flag. Otherwise, SDK 26 or lower also
                // gets only that flag, while SDK 27 and up add light status and navigation bar
                // flags for dark icons.
                if (saveValue.getBoolean("darkMode", false)) {
                    it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                } else {
                    if (Build.VERSION.SDK_INT <= 26) {
                        it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    } else {
                        it.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR // light status bar
                                or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
                    }
                }
                // Together with LAYOUT_FULLSCREEN, a transparent status bar lets content show
                // behind it.
                it.statusBarColor = Color.TRANSPARENT
                it.navigationBarColor = ResourcesCompat.getColor(activity.resources, R.color.divider, null)
            }

        }
        return binding.root
    }


    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity != null) {

            var extras = arguments
            var websiteUrl = extras?.getString("websiteUrl")
            // If there is no websiteUrl argument, the field is left alone and nothing loads.
            websiteUrl?.let {
                Log.d("alidjghdsg", "websiteUrl: $websiteUrl")
                binding.urlInput.setText(websiteUrl)


                // isValidUrl needs a known scheme prefix, so "example.com" becomes a search URL
                // ending in q=example.com. URLEncoder turns "cat videos" into q=cat+videos.
                if (!URLUtil.isValidUrl(it)) {
                    // The text was just set from the argument, so an empty argument loads nothing.
                    if (binding.urlInput.text.toString().isNotEmpty()) {
                        showLoadingState()
                        loadPage(
                            "https://www.google.com/search?q=" +
                                    URLEncoder.encode(binding.urlInput.text.toString(), "UTF-8")
                        )
                    }

                } else {
                    if (binding.urlInput.text.toString().isNotEmpty()) {
                        showLoadingState()
                        loadPage(binding.urlInput.text.toString())
                    }

                }
            }
            // Keyboard actions in the address field go to UrlEditorActionListener, which is given
            // this fragment.
            binding.urlInput.setOnEditorActionListener(UrlEditorActionListener(this, 0))
            // Taps do nothing when the WebView has no forward entry. The back button below does
            // the same with no back entry.
            binding.forwardButton.setOnClickListener {
                if (binding.webView.canGoForward()) {
                    binding.webView.goForward()
                }
            }
            binding.backButton.setOnClickListener {
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack()
                }
            }
            activity?.onBackPressedDispatcher?.let {
                // Tied to viewLifecycleOwner, so the callback is removed when the view is
                // destroyed.
                it.addCallback(viewLifecycleOwner, BackPressedCallback(this, 0))
            }
        }
    }

    /**
     * Nothing here hides the progress bar again.
     */
    fun showLoadingState() {
        binding.webView.visibility = View.VISIBLE
        binding.progressBar.visibility = View.VISIBLE
    }

    @SuppressLint("ClickableViewAccessibility", "SetJavaScriptEnabled")
    fun loadPage(urls: String) {
        currentUrl = urls
        // Exposes this fragment to page scripts as "mJava". Since API 17 only methods marked
        // @JavascriptInterface can be called.
        binding.webView.addJavascriptInterface(this, "mJava")
        binding.webView.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.pluginState = WebSettings.PluginState.ON
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.loadWithOverviewMode = true
        binding.webView.settings.useWideViewPort = true
        binding.webView.settings.builtInZoomControls = true
        binding.webView.settings.displayZoomControls = false
        binding.webView.settings.setSupportZoom(true)
        binding.webView.settings.defaultTextEncodingName = "utf-8"
        binding.webView.settings.mediaPlaybackRequiresUserGesture = true
        // A long press on the WebView now opens the fragment's context menu.
        registerForContextMenu(binding.webView)
        // Passing true also deletes cached disk files, not only the in-memory cache.
        binding.webView.clearCache(
            true
        )
        // Empties the back/forward list, so the back button cannot return to pages from before
        // this load.
        binding.webView.clearHistory()

        binding.webView.loadUrl(currentUrl)



        // Each loadPage call applies the settings again and installs new client and listener
        // objects.
        binding.webView.webViewClient = PageWebViewClient(this, 1)

        binding.webView.webChromeClient = PageChromeClient(this)

        // Downloads the WebView cannot display itself are passed to DownloadHandler.
        binding.webView.setDownloadListener(DownloadHandler(this))
        binding.searchButton.setOnClickListener(FragmentClickListener(this, 2))

    }


}
