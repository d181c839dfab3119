package ui

import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.fragments.VideoPlayerFragment
import free.best.downlaoder.alldownloader.fast.downloader.fragments.WebViewNotFoundFragment

/**
 * Back handling of the older XML screens; [kind] names the screen that registers it
 * (0 general-websites browser: back in the page history first; 5 image viewer; 6 WebView-not-found;
 * any other pops the fragment's back stack).
 */
class BackPressedCallback(private val fragment: Fragment, private val kind: Int) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        when (kind) {
            0 -> {
                val webView = fragment.view?.findViewById<WebView>(R.id.webView)
                if (webView != null && webView.canGoBack()) webView.goBack() else leave()
            }
            5 -> (fragment as? VideoPlayerFragment)?.navigateUpSafely()
            6 -> if (hasDestination(R.id.second_howToUseFragment)) {
                (fragment as? WebViewNotFoundFragment)?.navigate(R.id.second_howToUseFragment, null, bundleOf())
            } else {
                leave()
            }
            else -> leave()
        }
    }

    private fun hasDestination(id: Int): Boolean = try {
        fragment.findNavController().graph.findNode(id) != null
    } catch (e: Exception) {
        false
    }

    /** Pops the fragment's back stack, or hands the press on to the activity when there is nothing to pop. */
    private fun leave() {
        val popped = try {
            fragment.findNavController().popBackStack()
        } catch (e: Exception) {
            false
        }
        if (!popped) {
            isEnabled = false
            fragment.activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }
}
