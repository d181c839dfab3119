/*
 * Shows the category picker and decides whether a native ad appears on it. An ad is attempted only
 * when native ads are enabled, the active network has Wi-Fi, cellular or Ethernet transport and
 * the user is not subscribed; otherwise parentNativeContainer is hidden. A ready ad from the
 * mediation or AdMob helper is shown at once; else a load is requested. The next button and seven
 * category views then get click listeners, and a back callback is added.
 */
package free.best.downlaoder.alldownloader.fast.downloader.fragments

import adcallbacks.MediationAdLoadedCallback

import adhandlers.NativeAdLoadedCallback

import admob.AdmobNativeAds as AdmobNativeHelper
import admob.NativeAdSize as NativeAdLayout

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import clicks.ActivityClickListener

import com.google.android.gms.ads.nativead.NativeAd

import databinding.FragmentSelectCategoryBinding

import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.activities.MainActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import mediation.MediationNativeAds as MediationAdHelper

import app.config.PreferenceStore

import ui.BaseFragment
import ui.SimpleBackCallback as CategoryBackPressedCallback
import ui.CategoryClickListener
import ui.CategoryScreenJob
import ui.NativeAdCallback

import utils.AppState
import utils.PurchaseState

class SelectCategoryFragment : BaseFragment() {

   lateinit var backPressedCallback: CategoryBackPressedCallback
   val binding by lazy { FragmentSelectCategoryBinding.inflate(layoutInflater) }
   var adHelper: PreferenceStore? =null

    /**
     * Does nothing if the fragment is detached or PurchaseState.adsRemoved is set; otherwise
     * reveals the container before passing the ad, both containers and the NATIVE_7B layout to the
     * AdMob helper.
     */
    fun showNativeAd(ad: NativeAd) {
        val activity = activity
        if (activity != null && !PurchaseState.adsRemoved) {
            binding.parentNativeContainer.visibility = View.VISIBLE
            Log.i("adjfbdaf", "showed ad")
            AdmobNativeHelper.showNativeAd(
                ad,
                activity,
                binding.parentNativeContainer,
                binding.admobNativeContainer,
                NativeAdLayout.NATIVE_7B
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return binding.root
    }

 override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
     super.onViewCreated(view, savedInstanceState)
     val activity=this.activity ?: return
     (activity as MainActivity).logFirebaseEvent("choose_category_on_create")
     // Shared global flag, also written by PremiumFragment; this screen marks it false on view
     // creation.
     AppState.isSplash=false
     Log.d("aksdahksdjhakd","issplash: false 7")
     if(AppState.nativeAdsEnabled){
            val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: Network? = cm.activeNetwork
            if(activeNetwork!== null){
                val capabilities = cm.getNetworkCapabilities(activeNetwork)
                // Null capabilities count as no network, and a network offering only another
                // transport, such as Bluetooth, is treated as offline too.
                val isNetworkAvailable = capabilities?.let {
                    it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                } ?: false
            if(isNetworkAvailable && !AppState.isSubscribed){
                this.activity?.apply {
                    if(AppState.useMediation){
                        // A mediation ad already cached is shown through NativeAdCallback; if none
                        // is cached this call only starts a load and nothing is displayed now.
                        if (MediationAdHelper.loadedAd != null) {
                            MediationAdHelper.showNativeAd(
                                "onboarding",
                                binding.admobNativeContainer,
                                NativeAdCallback(this@SelectCategoryFragment, 1)
                            )
                        } else {
                            MediationAdHelper.loadNativeAd(this, getString(R.string.select_category_banner))
                        }
                    }else{
                        val ad=AdmobNativeHelper.nativeAd
                        if (ad!=null){
                            showNativeAd(ad)
                        }else{
                            val adActivity = this@SelectCategoryFragment.activity
                            if (adActivity != null && !PurchaseState.adsRemoved) {
                                // The container is made visible before the load finishes, so its
                                // space is reserved while the ad is fetched.
                                binding.parentNativeContainer.visibility = View.VISIBLE
                                AdmobNativeHelper.loadNativeAd(
                                    adActivity,
                                    adActivity.getString(R.string.native_small),
                                    "onboarding"
                                )
                                if (AppState.useMediation) {
                                    MediationAdHelper.onAdLoaded =
                                        MediationAdLoadedCallback(this@SelectCategoryFragment, 15)
                                } else {
                                    AdmobNativeHelper.onNativeAdLoaded =
                                        NativeAdLoadedCallback(this@SelectCategoryFragment, 17)
                                }
                            }
                        }
                    }
                }
            }else{
                // Hidden when there is no usable transport or the user is subscribed.
                binding.parentNativeContainer.visibility=View.GONE
            }
        } else{
            // Hidden when there is no active network at all.
            binding.parentNativeContainer.visibility=View.GONE
        }}else{
            // Hidden when native ads are switched off.
            binding.parentNativeContainer.visibility=View.GONE
        }

        // This scope is not bound to the fragment lifecycle, so CategoryScreenJob keeps running
        // after the view or fragment is destroyed until it finishes on its own.
        CoroutineScope(Dispatchers.Main).launch(block = CategoryScreenJob(activity, null))

        binding.nextButton.setOnClickListener( ActivityClickListener(8,this,activity))

        // Each category view gets its own CategoryClickListener, numbered 0 to 6 in order from
        // first to seventh.
        binding.firstCategory.setOnClickListener(CategoryClickListener(this,0))

        binding.secondCategory.setOnClickListener(CategoryClickListener(this,1))

        binding.thirdCategory.setOnClickListener(CategoryClickListener(this,2))

        binding.fourthCategory.setOnClickListener(CategoryClickListener(this,3))

        binding.fifthCategory.setOnClickListener(CategoryClickListener(this,4))

        binding.sixthCategory.setOnClickListener(CategoryClickListener(this,5))

        binding.seventhCategory.setOnClickListener(CategoryClickListener(this,6))

        backPressedCallback= CategoryBackPressedCallback(true, 0)
        // Tied to viewLifecycleOwner, so it is removed with the view and not duplicated when the
        // view is recreated.
        this.activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressedCallback)

    }

}
