/*
 * Shows the category choice screen that follows onboarding. When the view is created it logs the
 * screen, clears AppState.isSplash, and decides whether the ad container stays visible. Continue,
 * seven category views and a back callback are then wired. Each category view gets a
 * CategoryClickListener built with this fragment and its own index.
 */
package free.best.downlaoder.alldownloader.fast.downloader.presentation.fragment

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import clicks.ContinueClickListener
import common.AppState
import common.PurchaseState
import databinding.FragmentSelectCategoryBinding
import dialogs.AppDialog
import fragmentsupport.CategoryBackCallback
import fragmentsupport.CategoryClickListener
import fragmentsupport.CategoryLaunchJob
import fragmentsupport.SelectCategoryFragmentBase
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SelectCategoryFragment : SelectCategoryFragmentBase() {
    /**
     * Inflated once per fragment instance, so onCreateView returns the same root view each time it
     * is called.
     */
    private val binding by lazy { FragmentSelectCategoryBinding.inflate(layoutInflater) }
    /**
     * Public and nullable; this class never assigns it.
     */
    var dialog: AppDialog? = null
    private lateinit var backPressedCallback: CategoryBackCallback

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            (it as MainActivity).logScreen("choose_category_on_create")
            AppState.isSplash = false
            Log.d("aksdahksdjhakd","issplash: false 7")

            // The container keeps its layout visibility only when ads are on, an active network
            // exists, it reports Wi-Fi, cellular or Ethernet transport, and the user has not
            // purchased; every other branch hides it.
            if (AppState.showAds) {
                val connectivityManager = it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val network = connectivityManager.activeNetwork
                if (network != null) {
                    val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                    // A network with none of these three transports, or with null capabilities,
                    // counts as offline for this check.
                    if (networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))) {
                        if (!PurchaseState.isPurchased)
                        else
                            binding.adContainer.visibility = View.GONE
                    } else
                        binding.adContainer.visibility = View.GONE
                } else
                    binding.adContainer.visibility = View.GONE

            }
            else binding.adContainer.visibility = View.GONE


            // Launched in a new CoroutineScope on the main dispatcher, so the fragment's lifecycle
            // does not cancel it.
            CoroutineScope(Dispatchers.Main).launch(block = CategoryLaunchJob(2, null))
            binding.continueButton.setOnClickListener(ContinueClickListener(7, this, it))
            // Indices run 0 to 6 in order from the first category view to the seventh.
            binding.firstCategory.setOnClickListener(
                CategoryClickListener(
                    this,
                    0
                )
            )
            binding.secondCategory.setOnClickListener(
                CategoryClickListener(
                    this,
                    1
                )
            )
            binding.thirdCategory.setOnClickListener(
                CategoryClickListener(
                    this,
                    2
                )
            )
            binding.fourthCategory.setOnClickListener(
                CategoryClickListener(
                    this,
                    3
                )
            )
            binding.fifthCategory.setOnClickListener(
                CategoryClickListener(
                    this,
                    4
                )
            )
            binding.sixthCategory.setOnClickListener(
                CategoryClickListener(
                    this,
                    5
                )
            )
            binding.seventhCategory.setOnClickListener(
                CategoryClickListener(
                    this,
                    6
                )
            )
            // Registered with viewLifecycleOwner, so it is removed when this view is destroyed.
            backPressedCallback = CategoryBackCallback(true, 0)
            activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressedCallback)
        }
    }
}
