/*
 * Shows a screen for when the system WebView is missing or cannot be started, and offers a button
 * into system settings to install or enable it. onViewCreated sets the title and button text from
 * WebViewUtils.isWebViewInstalled and wires the buttons: back and "no" go to
 * second_howToUseFragment, while the main button opens WebView settings or the current WebView
 * package's app-details page. onResume repeats the check each time the screen comes back to the
 * foreground, for example after returning from settings. It moves on to howToUseFragment only when
 * WebView is installed and CookieManager.getInstance() does not throw.
 */
package free.best.downlaoder.alldownloader.fast.downloader.fragments

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.core.os.bundleOf
import databinding.FragmentWebViewNotFoundBinding
import free.best.downlaoder.alldownloader.fast.downloader.R
import ui.BackPressedCallback
import ui.BaseFragment
import util.WebViewUtils

class WebViewNotFoundFragment : BaseFragment() {

    /**
     * Registered against viewLifecycleOwner, so the dispatcher drops this callback when the view
     * is destroyed.
     */
    lateinit var backPressedCallback: BackPressedCallback
    /**
     * Inflated once per fragment instance, so onCreateView hands back the same root view every
     * time it runs.
     */
    val binding: FragmentWebViewNotFoundBinding by lazy { FragmentWebViewNotFoundBinding.inflate(layoutInflater) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val webViewInstalled = WebViewUtils.isWebViewInstalled(requireContext())
        if(webViewInstalled){
            // Only leave this screen once the WebView can actually be initialised
            try {
                CookieManager.getInstance()
            }catch (e: Exception){
                // Returning here keeps the user on this screen, and the next onResume tries again.
                return
            }
            navigate(R.id.howToUseFragment, null, bundleOf())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        backPressedCallback = BackPressedCallback(this, 6)
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )


        val webViewInstalled = WebViewUtils.isWebViewInstalled(requireContext())
        try {
            CookieManager.getInstance()
        }catch (e: Exception){
        }
        if(!webViewInstalled){
            binding.tvTitle.setText("It is not installed on your device")
            binding.btnYes.setText("Install")
        }else{
            binding.tvTitle.setText("It is not Enabled on your device")
            binding.btnYes.setText("Enable")
        }
        binding.ivBack.setOnClickListener {
            navigate(R.id.second_howToUseFragment, null, bundleOf())
        }

        binding.ivNo.setOnClickListener {
            navigate(R.id.second_howToUseFragment, null, bundleOf())
        }
        binding.btnYes.setOnClickListener {
            // Checked again at click time rather than reusing the value from view creation,
            // because the user may have changed WebView in settings while this screen stayed open.
            if(!WebViewUtils.isWebViewInstalled(requireContext())){
                startActivity(Intent(Settings.ACTION_WEBVIEW_SETTINGS))
            }else{
                // WebView.getCurrentWebViewPackage exists only from API 26, so older devices and a
                // null package both fall back to the general WebView settings screen.
                val webViewPackage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WebView.getCurrentWebViewPackage()?.packageName else null
                if (webViewPackage != null) {
                    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", webViewPackage, null)))
                } else {
                    startActivity(Intent(Settings.ACTION_WEBVIEW_SETTINGS))
                }
            }
        }
    }
}
