/*
 * Shows the premium purchase screen and keeps app-wide state in step with it while it is visible.
 * onViewCreated sets the status bar colour, fills the yearly plan through updatePricing, wires the
 * plan, continue, subscribe, close and footer listeners, and registers a back callback. It also
 * sets AppState.isSplash to true, which onDestroyView resets to false before restoring the status
 * bar colour. A "premiumFCM" argument of "true" marks an open from a notification: the opening
 * time is recorded, and an already purchased user is sent to home.
 */
package free.best.downlaoder.alldownloader.fast.downloader.presentation.fragment

import R2.j_2
import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import common.AppState
import common.PurchaseState
import common.ThemeUtils
import databinding.FragmentPremiumBinding
import effects.PressEffect
import fragmentsupport.FragmentBackCallback
import fragmentsupport.PlanSelectListener
import fragmentsupport.PremiumButtonListener
import fragmentsupport.PremiumClickListener
import fragmentsupport.PremiumFcmJob
import fragmentsupport.PremiumFragmentBase
import fragmentsupport.PremiumStartupJob
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.BillingEventListener
import timing.PremiumTimer

class PremiumFragment : PremiumFragmentBase() {
    /**
     * Inflated once per fragment instance from the fragment's own layoutInflater, so the inflater
     * passed to onCreateView is never used.
     */
    private val binding by lazy { FragmentPremiumBinding.inflate(layoutInflater) }
    /**
     * Becomes true only when the "premiumFCM" argument equals "true"; nothing in this class sets
     * it back to false.
     */
    var isFcmPremium = false
    lateinit var backPressedCallback: FragmentBackCallback
    /**
     * Starts as "lifetime", but updatePricing runs on every onViewCreated and sets it to "yearly".
     */
    var selectedPlan = "lifetime"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    @SuppressLint("ResourceType")
    override fun onDestroyView() {
        AppState.isSplash = false
        Log.d("aksdahksdjhakd","issplash: false 6")
        // Clearing the argument means a later onViewCreated on this instance reads null and does
        // not repeat the notification path.
        arguments?.remove("premiumFCM")
        super.onDestroyView()
        activity?.let {
            val sharedPreferences = it.getSharedPreferences("vidmyVideoDownloaderPreference", 0)
            // The stored darkMode flag is negated, so the default of false passes true.
            ThemeUtils.setStatusBarColor(it, !sharedPreferences.getBoolean("darkMode", false), 2131100495) // Set the status bar color
        }
    }

    @SuppressLint("ResourceType")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { activity ->
            val sharedPreferences = activity.getSharedPreferences("vidmyVideoDownloaderPreference", 0)
            ThemeUtils.setStatusBarColor(activity, !sharedPreferences.getBoolean("darkMode", false), 2131099701)
            j_2(activity)
            val productInfo = j_2.e()
            Log.e("jkasdhkahskdhkas", "onViewCreated: ${productInfo?.price}")
            // Runs in the fragment's lifecycleScope, so the job is cancelled when the fragment is
            // destroyed.
            lifecycleScope.launch(Dispatchers.Main, block = PremiumStartupJob(this, null))
            updatePricing(binding, activity)
            binding.lifetimePlanButton.setOnClickListener(PlanSelectListener(this, binding, activity, 0))
            binding.yearlyPlanButton.setOnClickListener(PlanSelectListener(this, binding, activity, 1))
            this.activity?.let {
                j_2(it)
                j_2.c = BillingEventListener(it, 17)
            }
            AppState.isSplash = true
            Log.d("aksdahksdjhakd","issplash: true 4")
            val premiumFcm = arguments?.getString("premiumFCM")
            (activity as MainActivity).logScreen("premium_screen_on_create")
            // Only the exact string "true" matches; a missing argument or any other value skips
            // this whole block.
            if (premiumFcm == "true"){
                if (PurchaseState.isPurchased) {
                    // Execution continues after navigating, so isFcmPremium and both timestamps
                    // are still set for a purchased user.
                    findNavController().navigate(R.id.action_premiumFragment_to_homeFragment)
                    CoroutineScope(Dispatchers.IO).launch(block = PremiumFcmJob(this, null))
                }
                isFcmPremium = true
                // Each Calendar call reads the clock separately, so the two stored times can
                // differ slightly.
                PremiumTimer.openedAt = Calendar.getInstance().timeInMillis
                AppState.premiumOpenedAt = Calendar.getInstance().timeInMillis

            }
            val pressEffect = PressEffect.attach(binding.continueButton)
            pressEffect.scale = 0.95f
            pressEffect.setClickListener(PremiumClickListener(activity, this))
            binding.closeButton.setOnClickListener(PremiumButtonListener(this, 0))
            binding.subscribeButton.setOnClickListener(PremiumClickListener(this, activity))
            binding.footerLink.setOnClickListener(PremiumButtonListener(this, 1))
            backPressedCallback = FragmentBackCallback(this, 2)
            // Tied to viewLifecycleOwner, so the dispatcher drops the callback when this view is
            // destroyed.
            activity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        }
    }

    @SuppressLint("SetTextI18n", "ResourceType")
    fun updatePricing(binding: FragmentPremiumBinding, requireActivity: FragmentActivity) {
        // Highlights the yearly plan and fills in its prices
        binding.lifetimePlanButton.background.setTint(ContextCompat.getColor(requireActivity, 2131099745))
        binding.lifetimePlanButton.setTextColor(ContextCompat.getColor(requireActivity, 2131100613))
        binding.yearlyPlanButton.backgroundTintList = null
        binding.yearlyPlanButton.setTextColor(ContextCompat.getColor(requireActivity, 2131100591))
        binding.yearlyPlanDetails.planSubHeading.text =
            getString(2132017912)
        binding.yearlyPlanDetails.bestPlanText.visibility = View.VISIBLE
        j_2(requireActivity)
        val yearlyPackage = j_2.d()
        // If the yearly price is null, the price views keep their layout values, but planInfoText
        // and selectedPlan are still updated.
        yearlyPackage?.price?.let { priceString ->
        binding.yearlyPlanDetails.priceTv.text = priceString
            binding.yearlyPlanDetails.pricePm.visibility = View.VISIBLE
            j_2(requireActivity)
            j_2.d()?.productPriceMicros?.let { price ->
                val priceInUSD = price.toLong()
                // Integer division on micros: 23,990,000 / 12 = 1,999,166, then / 1,000,000 gives
                // 1, so the monthly figure is truncated to whole currency units.
                val yearlyPricePerMonth = priceInUSD / 12
                j_2(requireActivity)
                // A null currency code becomes "", so the text begins with a space before the
                // number.
                val priceCurrencyCode = j_2.d()?.priceCurrencyCode ?: ""
                val yearlyPricePerMonth2 = yearlyPricePerMonth / 1_000_000
                binding.yearlyPlanDetails.pricePm.text = priceInUSD.toString()
                binding.yearlyPlanDetails.pricePm.text = "$priceCurrencyCode $yearlyPricePerMonth2"
            }
            binding.yearlyPlanDetails.strikethroughPrice.text = getString(2132017573)
        }
        binding.planInfoText.text = getString(2132017913)
        binding.planInfoText.isSelected = true
        selectedPlan = "yearly"
    }
}
