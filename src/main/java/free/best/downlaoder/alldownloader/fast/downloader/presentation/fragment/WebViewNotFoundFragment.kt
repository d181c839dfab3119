/*
 * Tells the user the system WebView is missing or disabled and offers to install or enable it.
 * Availability is judged by whether the WebView package is installed and whether
 * CookieManager.getInstance succeeds, since it throws when WebView cannot be loaded. onResume
 * repeats the check and navigates to navigation_webview once both pass, so returning here after
 * the user acts moves on automatically.
 */
package free.best.downlaoder.alldownloader.fast.downloader.presentation.fragment

import bindings.WebViewNotFoundBinding
import common.BackPressedCallback
import common.BaseWebFragment
import common.WebViewClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import free.best.downlaoder.alldownloader.fast.downloader.R
import hiltutils.HiltUtils

class WebViewNotFoundFragment : BaseWebFragment() {

    private val binding by lazy {
        WebViewNotFoundBinding.inflate(layoutInflater)
    }

    private lateinit var backPressedCallback: BackPressedCallback

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered with viewLifecycleOwner, so the callback is removed when the view is
        // destroyed.
        backPressedCallback = BackPressedCallback(this,4)

        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )

        val isWebViewInstalled = HiltUtils.isAndroidSystemWebViewInstalled(requireContext())

        try {
            CookieManager.getInstance()
        } catch (e: Exception) {
            // Probes WebView availability; the result is ignored here
        }

        // A missing package offers Install; an installed package that still led to this screen is
        // treated as disabled and offers Enable.
        if (!isWebViewInstalled) {
            binding.tvUrl.text = "It is not installed on your device"
            binding.btnNext.text = "Install"
        } else {
            binding.tvUrl.text = "It is not Enabled on your device"
            binding.btnNext.text = "Enable"
        }

        binding.ivBack.setOnClickListener(WebViewClickListener(this, 0))
        binding.ivRefresh.setOnClickListener(WebViewClickListener(this, 1))
        binding.btnNext.setOnClickListener(WebViewClickListener(this, 2))
    }

    override fun onResume() {
        super.onResume()
        val isWebViewInstalled = HiltUtils.isAndroidSystemWebViewInstalled(requireContext())
        // If the package is installed but CookieManager still fails, WebView is still unusable, so
        // the screen stays.
        if (isWebViewInstalled) {
            try {
                CookieManager.getInstance()
            } catch (e: Exception) {
                return
            }
            // Bundle(0) is an empty bundle with zero initial capacity.
            navigate(R.id.navigation_webview, null, Bundle(0))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }
}
