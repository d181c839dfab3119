/*
 * Shows the premium purchase screen. onCreateView sets the system bar flags and colors from the
 * current theme. onViewCreated preselects the yearly plan, binds the plan buttons, carousel,
 * close, purchase and terms buttons and the back key to listener objects, and starts a screen
 * coroutine. AppState.isSplash is set true while the view exists and false in onDestroyView. A
 * premiumFCM argument of "true" stamps the premium-shown time, and a subscribed user is sent to
 * home.
 */
package free.best.downlaoder.alldownloader.fast.downloader.fragments

import admob.AdTimer

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment

import billing.PurchaseHelper

import carousel.CarouselController

import androidx.core.content.ContextCompat

import databinding.FragmentPremiumBinding

import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.activities.MainActivity

import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import purchase.PriceUpdateCallback

import ui.BackPressedCallback
import ui.BaseFragment
import ui.PlanClickListener
import ui.PremiumActionListener
import ui.PremiumButtonListener
import ui.PremiumFcmJob
import ui.PremiumScreenJob

import utils.AppState
import utils.ThemeUtils

class PremiumFragment : BaseFragment() {

    /**
     * Inflated on first access and kept for the fragment's whole life, so a recreated view gets
     * the same root and widgets back.
     */
    val binding by lazy { FragmentPremiumBinding.inflate(layoutInflater) }
    var premiumFcmReceived = false
    var planType = "lifetime"
    lateinit var backPressedCallback: BackPressedCallback

    /**
     * Styles yearly as selected and lifetime as unselected, then fills the price card from the
     * yearly product; without a yearly price the price texts keep their old values, but the
     * description and planType still change.
     */
    fun updatePlanViews(binding: FragmentPremiumBinding, activity: FragmentActivity) {
        binding.yearlyPlan.background.setTint(ContextCompat.getColor(activity, R.color.select_card))
        binding.yearlyPlan.setTextColor(ContextCompat.getColor(activity, R.color.white_100))
        binding.lifetimePlan.backgroundTintList = null
        binding.lifetimePlan.setTextColor(ContextCompat.getColor(activity, R.color.gray_03))

        binding.planDetails.discountText.text=getString(R.string.sixty_nine_off)
        binding.planDetails.bestPlanText.visibility=View.VISIBLE

        val productPriceInfo =PurchaseHelper(activity).getYearlyPriceInfo()
        productPriceInfo?.price?.let {
            binding.planDetails.priceText.text=  it
            binding.planDetails.pricePm.visibility=View.VISIBLE
            PurchaseHelper(activity).getYearlyPriceInfo()?.productPriceMicros?.let { price ->
                val longPrice = price.toLong()
                val monthlyPrice = longPrice / 12
                val currencyCode = PurchaseHelper(activity).getYearlyPriceInfo()?.priceCurrencyCode ?: ""
                val fixedPrice = monthlyPrice / 1_000_000
                binding.planDetails.pricePm.text = longPrice.toString()
                binding.planDetails.pricePm.text = "$currencyCode $fixedPrice"
            }
            val yearly=getString(R.string.per_year)

            binding.planDetails.priceDurationText.text=yearly
        }

        val yearly=getString(R.string.best_choice)
        binding.planDescriptionText.text=yearly
        binding.planDescriptionText.isSelected = true
        planType = "yearly"
    }

 override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (activity as Activity?)?.apply {
            val window = window
            // Clearing translucent status and letting the window draw its own bar backgrounds is
            // what makes statusBarColor and navigationBarColor below take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)


            // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists from API 26, so older devices get the
            // fullscreen layout flag alone.
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
                // Dark icons on the navigation bar only when it is white
                if (ThemeUtils.isDarkTheme(this)) {
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                } else {
                    window.decorView.systemUiVisibility =
                        (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
                }
            }else{
                window.decorView.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN )
            }
            window.statusBarColor=Color.TRANSPARENT
            if (ThemeUtils.isDarkTheme(this)) {
                window.navigationBarColor = Color.BLACK
            } else {
                window.navigationBarColor = Color.WHITE
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        AppState.isSplash=false
        Log.d("aksdahksdjhakd","issplash: ${AppState.isSplash} 6")

        // Arguments outlive the view, so removing premiumFCM keeps the notification branch in
        // onViewCreated from running again when this view is recreated.
        arguments?.remove("premiumFCM")
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity=activity ?: return
        Log.e("jkasdhkahskdhkas", "onViewCreated: ${ PurchaseHelper(activity).getLifetimePriceInfo()?.price}")
        // lifecycleScope belongs to the fragment, not its view, so this job is cancelled when the
        // fragment is destroyed rather than when the view is.
        lifecycleScope.launch(Dispatchers.Main, block = PremiumScreenJob(this, null))
        val binding=this.binding

        updatePlanViews(binding, activity)

        binding.yearlyPlan.setOnClickListener(PlanClickListener(this, binding, activity, 0))
        binding.lifetimePlan.setOnClickListener(PlanClickListener(this, binding, activity, 1))


        this.activity?.let {
            PurchaseHelper(it).priceListener = PriceUpdateCallback(it, 12)
        }


        AppState.isSplash=true
        Log.d("aksdahksdjhakd","issplash: true 4")
        val fcmValue = arguments?.getString("premiumFCM")
        (activity as MainActivity).logFirebaseEvent("premium_screen_on_create")
            // A missing argument or any value other than "true" skips this block. A subscribed
            // user is navigated to home, and PremiumFcmJob runs on an IO scope not tied to this
            // fragment; the flag and timestamps below are still written afterwards.
            if (fcmValue == "true") {
              if(AppState.isSubscribed){
                  NavHostFragment.findNavController(this).navigate(R.id.action_premiumFragment_to_homeFragment, null, null)
                  CoroutineScope(Dispatchers.IO).launch(block = PremiumFcmJob(this, null))
              }
                premiumFcmReceived=true
                AdTimer.lastPremiumShownTime= Calendar.getInstance().timeInMillis
                AppState.lastPremiumShownTime= Calendar.getInstance().timeInMillis
            }

        val pageWidthFraction =.95f
        val carousel = this.binding.carousel

        val controller = CarouselController.attach(carousel)
        controller.scaleFactor = pageWidthFraction
        controller.setListener(
           PremiumActionListener(activity, this)
        )

        this.binding.closeButton.setOnClickListener(PremiumButtonListener(this, 0))

        this.binding.purchaseButton.setOnClickListener(PremiumActionListener(this,activity))

        this.binding.termsButton.setOnClickListener(PremiumButtonListener(this, 1))
        backPressedCallback = BackPressedCallback(this,3)
        // Registered against viewLifecycleOwner, so it is removed when the view is destroyed and a
        // recreated view does not stack a second callback.
        activity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)


    }

}
