package browsing

import android.app.DownloadManager
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.fragments.GeneralWebsitesFragment
import java.net.URLEncoder

/*
 * Callbacks of the older general-websites browser screen (fragments/GeneralWebsitesFragment).
 */

/** The page a typed text opens: the text itself when it is a URL, else a Google search for it. */
internal fun pageFor(text: String): String =
    if (URLUtil.isValidUrl(text)) text else "https://www.google.com/search?q=" + URLEncoder.encode(text, "UTF-8")

/** Loads what the URL field holds, as the screen's search key and button do. */
internal fun GeneralWebsitesFragment.openTyped(input: EditText?) {
    val text = input?.text?.toString()?.trim().orEmpty()
    if (text.isEmpty()) return
    (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(input?.windowToken, 0)
    showLoadingState()
    loadPage(pageFor(text))
}

/** The URL field's Go/Search/Done key (kind 0). */
class UrlEditorActionListener(private val fragment: GeneralWebsitesFragment, private val kind: Int) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        val go = actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH ||
            actionId == EditorInfo.IME_ACTION_DONE || event?.keyCode == KeyEvent.KEYCODE_ENTER
        if (!go) return false
        fragment.openTyped(v as? EditText)
        return true
    }
}

/** The search button beside the URL field (kind 2). */
class FragmentClickListener(private val fragment: GeneralWebsitesFragment, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.openTyped(fragment.view?.findViewById(R.id.urlInput))
    }
}

/**
 * The WebView client of the older browser screens: kind 1 (general websites) keeps pages in the WebView,
 * shows the loading bar and puts the page's address in the URL field; kind 0 (Dailymotion player) keeps
 * the embedded player and opens no other page.
 */
class PageWebViewClient(private val fragment: Fragment, private val kind: Int) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
        kind == 0 || !(url?.startsWith("http://") == true || url?.startsWith("https://") == true)

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        if (kind != 1) return
        fragment.view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
        if (url != null) fragment.view?.findViewById<EditText>(R.id.urlInput)?.setText(url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (kind != 1) return
        fragment.view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }
}

/** Leaves the Dailymotion player: its WebView stops and the screen is popped (kind 0). */
class FullscreenBackCallback(private val fragment: Fragment, private val activity: FragmentActivity, private val kind: Int) :
    OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        closePlayer(fragment, activity)
    }
}

/** Stops the player page and leaves the screen, or the activity when the screen is not in a nav graph. */
internal fun closePlayer(fragment: Fragment, activity: FragmentActivity) {
    fragment.view?.findViewById<WebView>(R.id.webView)?.apply {
        stopLoading()
        loadUrl("about:blank")
    }
    val popped = try {
        fragment.findNavController().popBackStack()
    } catch (e: Exception) {
        false
    }
    if (!popped) activity.finish()
}

/** Hides the loading bar once a page has loaded. */
class PageChromeClient(private val fragment: GeneralWebsitesFragment) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        fragment.view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility =
            if (newProgress >= 100) View.GONE else View.VISIBLE
    }
}

/** A file link the page offers is saved to Downloads by the system download manager. */
class DownloadHandler(private val fragment: GeneralWebsitesFragment) : android.webkit.DownloadListener {
    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        val context = fragment.context ?: return
        if (url == null || !URLUtil.isNetworkUrl(url)) return
        val name = URLUtil.guessFileName(url, contentDisposition, mimetype)
        val request = DownloadManager.Request(Uri.parse(url))
            .setMimeType(mimetype)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name)
        if (userAgent != null) request.addRequestHeader("User-Agent", userAgent)
        (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }
}
