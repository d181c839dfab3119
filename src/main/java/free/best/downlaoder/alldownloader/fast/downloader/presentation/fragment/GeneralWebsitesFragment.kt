/*
 * Shows a website or a search inside a WebView, with a URL field and clear, back and menu buttons.
 * onCreateView inflates the layout and fills a WebsitesBinding by id lookups. onViewCreated reads
 * the websiteUrl argument, loads it directly when it is a valid URL or as a Google search
 * otherwise, and wires the listeners. The remaining overrides wrap the fragment's context and
 * inflater and route the component lookup and view-model factory through the lazily created
 * componentManager.
 */
package free.best.downlaoder.alldownloader.fast.downloader.presentation.fragment

import W6.a_2
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import appcore.JsBridge
import com.google.android.material.progressindicator.LinearProgressIndicator
import components.FragmentComponentBuilder
import entrypoints.FragmentEntryPoint
import fragmentsupport.BackCallback
import fragmentsupport.ChromeClient
import fragmentsupport.ClickListener
import fragmentsupport.DownloadListener
import fragmentsupport.EditorActionListener
import fragmentsupport.WebClient
import fragmentsupport.WebsiteComponentHolder
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import m9.f_2
import m9.h_2
import o9.b_2
import ob.e_2
import ob.m_2
import websitebinding.WebsitesBinding

@Suppress("DEPRECATION")
class GeneralWebsitesFragment : Fragment(), b_2<Any> {
    /**
     * Assigned only in onCreateView; touching it before the view exists throws.
     */
    lateinit var binding: WebsitesBinding

    var originalUrl = ""
    var lastQuery = ""
    var currentUrl = ""

    @Volatile
    var componentManager: f_2? = null
    val componentManagerLock = Any()
    var componentContext: h_2? = null
    var contextInjected = false

    override fun a(): Any {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = f_2(this)
                }
            }
        }
        return (componentManager as f_2).a()
    }

    /**
     * Enables JavaScript, DOM storage and pinch zoom without on-screen controls, and exposes
     * JsBridge to pages as mJava. It then clears cache and history, so the new page starts with an
     * empty back stack, and loads urls.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun loadWebsite(activity: FragmentActivity, urls: String) {
        currentUrl = urls
        (binding.webView as WebView).addJavascriptInterface(JsBridge(), "mJava")
        (binding.webView as WebView).settings.javaScriptCanOpenWindowsAutomatically = true
        (binding.webView as WebView).setLayerType(View.LAYER_TYPE_HARDWARE, null)
        (binding.webView as WebView).settings.javaScriptEnabled = true
        (binding.webView as WebView).settings.pluginState = WebSettings.PluginState.ON
        (binding.webView as WebView).settings.domStorageEnabled = true
        (binding.webView as WebView).settings.loadWithOverviewMode = true
        (binding.webView as WebView).settings.useWideViewPort = true
        (binding.webView as WebView).settings.builtInZoomControls = true
        (binding.webView as WebView).settings.displayZoomControls = false
        (binding.webView as WebView).settings.setSupportZoom(true)
        (binding.webView as WebView).settings.defaultTextEncodingName = "utf-8"
        (binding.webView as WebView).settings.mediaPlaybackRequiresUserGesture = true
        // Makes a long press on the WebView raise this fragment's context-menu callbacks.
        registerForContextMenu(binding.webView as WebView)
        (binding.webView as WebView).clearCache(true)
        (binding.webView as WebView).clearHistory()
        (binding.webView as WebView).loadUrl(currentUrl)
        (binding.webView as WebView).webViewClient = WebClient(this, 1)
        (binding.webView as WebView).webChromeClient = ChromeClient(this)
        (binding.webView as WebView).setDownloadListener(DownloadListener(activity, this))
        (binding.btnMenu as ImageView).setOnClickListener(
            ClickListener(
                this,
                activity,
                1
            )
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { activity ->
            arguments?.let {
                // An empty string fails URLUtil.isValidUrl and then the emptiness check, so
                // nothing loads; a missing key skips the block.
                val url=it.getString("websiteUrl")
                url?.let {
                    android.util.Log.d("alidjghdsg", "websiteUrl: $it")
                    (binding.etUrl as EditText).setText(it)
                    // Text that is not a URL becomes a search: "red shoes" is encoded by
                    // Uri.encode to red%20shoes before being appended.
                    if(URLUtil.isValidUrl(it)){
                        if ((binding.etUrl as EditText).text.toString().isNotEmpty()) {
                            showLoading()
                            loadWebsite(
                                activity,
                                (binding.etUrl as EditText).text.toString()
                            )
                        }
                    }else{
                        if ((binding.etUrl as EditText).text.toString().isNotEmpty()) {
                            showLoading()
                            loadWebsite(
                                activity,
                                "https://www.google.com/search?q=${Uri.encode((binding.etUrl as EditText).text.toString())}"
                            )
                        }
                    }
                }
            }
            (binding.etUrl as EditText).setOnEditorActionListener(
                EditorActionListener(
                    activity,
                    this,
                    0
                )
            )
            (binding.backBtn as ImageFilterView).setOnClickListener(
                ClickListener(
                    this,
                    activity,
                    0
                )
            )
            (binding.imgClear as ImageFilterView).setOnClickListener {
                (binding.etUrl as EditText).text.clear()
            }
            (activity as MainActivity).onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                BackCallback(this, 0)
            )
        }
    }

    /**
     * Shows the WebView together with the centre progress indicator before a load starts.
     */
    fun showLoading() {
        (binding.webView as WebView).isVisible = true
        (binding.progressImgCenter as LinearProgressIndicator).isVisible = true
    }

    /**
     * Passes to e_2.b whether no wrapper exists yet or f_2.c of the existing one is this same
     * Activity object. Both onAttach overloads run the entry-point lookup only while injected is
     * false, so it happens once per instance.
     */
    override fun onAttach(context: Activity) {
        super.onAttach(context)
        e_2.b(
            componentContext == null || f_2.c(componentContext) === context,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureContextWrapper()
        if (!injected) {
            injected = true
            ((a() as WebsiteComponentHolder) as FragmentComponentBuilder).singletonComponent.entryPointProvider.get() as FragmentEntryPoint
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        if (!injected) {
            injected = true
            ((a() as WebsiteComponentHolder) as FragmentComponentBuilder).singletonComponent.entryPointProvider.get() as FragmentEntryPoint
        }
    }

    /**
     * Returns null when there is no base context and contextInjected is false. Otherwise it
     * returns componentContext, creating it if needed, so a wrapper made while contextInjected
     * became true is still returned after the base context is gone.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !contextInjected) {
            return null
        }
        ensureContextWrapper()
        return componentContext
    }

    /**
     * componentContext and contextInjected are set together from the current base context, and
     * later calls leave both unchanged.
     */
    fun ensureContextWrapper() {
        if (componentContext == null) {
            componentContext = h_2(super.getContext(), this)
            contextInjected = a_2.p(super.getContext())
        }
    }

    /**
     * Views inflated through layoutInflater, as in onCreateView, get a context built by h_2 around
     * this inflater.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(
            h_2(
                inflater,
                this
            )
        )
    }

    /**
     * Set by the first onAttach.
     */
    var injected = false
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        return e_2.o(
            this,
            super.getDefaultViewModelProviderFactory()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflates with no parent and without attaching to one.
        val view = layoutInflater.inflate(2131558671, null, false)
        // Binds the layout's views by id; a missing required view ends in the exception below.
        var missingId = 2131362021
        val imgClear = m_2.j(2131362021, view) as ImageFilterView?
        if (imgClear != null) {
            missingId = 2131362199
            val backBtn = m_2.j(2131362199, view) as ImageFilterView?
            if (backBtn != null) {
                missingId = 2131362282
                val btnMenu = m_2.j(2131362282, view) as ImageView?
                if (btnMenu != null) {
                    missingId = 2131362817
                    // Checked for presence only; this view is not stored in the binding.
                    if ((m_2.j(2131362817, view) as LinearLayout?) != null) {
                        missingId = 2131363050
                        val progressImgCenter = m_2.j(2131363050, view) as LinearProgressIndicator?
                        if (progressImgCenter != null) {
                            missingId = 2131363129
                            val etUrl = m_2.j(2131363129, view) as EditText?
                            if (etUrl != null) {
                                missingId = 2131363123
                                val webView = m_2.j(2131363123, view) as WebView?
                                if (webView != null) {
                                    // Reached only when all seven lookups succeeded; a root that
                                    // is not a ConstraintLayout throws ClassCastException.
                                    val root = view as ConstraintLayout
                                    val websitesBinding = WebsitesBinding()
                                    websitesBinding.imgClear = imgClear
                                    websitesBinding.backBtn = backBtn
                                    websitesBinding.btnMenu = btnMenu
                                    websitesBinding.progressImgCenter = progressImgCenter
                                    websitesBinding.etUrl = etUrl
                                    websitesBinding.webView = webView
                                    binding = websitesBinding
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId holds the id set just before the first lookup that returned null. For example,
        // if the first three views exist but the LinearLayout is missing, that layout's id is
        // reported by resource name.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
