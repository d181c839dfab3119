/*
 * Builds the intro pager's pages from a list in which each non-null IntroPage is drawn from
 * intro_page and each null entry becomes a native ad slot drawn from intro_ad_page.
 * getItemViewType picks the layout from whether the entry is null, and onBindViewHolder either
 * fills the page's image and texts or places the ad. In the ad slot, AppConfig.useMediation
 * chooses between the mediation ad and the already loaded AdmobNativeAds.introNativeAd.
 */
package adapters

import admob.AdmobNativeAds
import admob.NativeAdSize
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfig
import free.best.downlaoder.alldownloader.fast.downloader.R
import mediation.MediationNativeAds
import models.IntroPage

/**
 * Pages of the older intro pager: a null page is the slot of the loaded intro native ad.
 */
class ItemsAdapter(
    private val activity: Activity,
    private val fragment: Fragment,
    private val pages: List<IntroPage?>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = pages.size

    /**
     * A null entry gets type AD and any other entry gets PAGE, so onCreateViewHolder inflates the
     * matching layout.
     */
    override fun getItemViewType(position: Int): Int = if (pages[position] == null) AD else PAGE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == AD) R.layout.intro_ad_page else R.layout.intro_page
        return Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        val page = pages[position]
        if (page == null) {
            val container = view.findViewById<FrameLayout>(R.id.introAdContainer)
            if (AppConfig.useMediation) {
                MediationNativeAds.showNative("intro", container) {}
            } else {
                // When no intro ad has loaded yet, the slot is left empty.
                val ad = AdmobNativeAds.introNativeAd ?: return
                // The ad page's root view must be a ConstraintLayout for this cast to succeed.
                AdmobNativeAds.showNative(ad, activity, view as ConstraintLayout, container, NativeAdSize.NATIVE_7B)
            }
            // Returning here keeps the ad slot from going on to the page-binding steps below.
            return
        }
        view.findViewById<ImageView>(R.id.introImage).setImageResource(page.image)
        view.findViewById<TextView>(R.id.introTitle).text = page.title
        view.findViewById<TextView>(R.id.introText).text = page.text
    }

    companion object {
        const val PAGE = 0
        const val AD = 1
    }
}
