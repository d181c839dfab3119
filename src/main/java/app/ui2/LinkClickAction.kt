/*
 * Works as a no-argument callback for the website at index in items: it hands the route
 * "website/<lowercased name>" to onLinkSelected, then logs "<lowercased name>_icon_click".
 */
package app.ui2

import android.app.Activity
import app.model.Website
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity

class LinkClickAction(
    private val activity: Activity,
    private val items: List<Pair<*, Website>>,
    private val index: Int,
    private val onLinkSelected: (String) -> Unit
) : () -> Unit {

    override fun invoke() {
        val source = items[index].second.name.lowercase()

        com.bumptech.glide.c_2.B(activity, source, false) { }

        val currentItemName = items[index].second.name.lowercase()

        val deepLinkUrl = "website/${currentItemName}"

        onLinkSelected(deepLinkUrl)

        // activity must be a MainActivity, or this cast throws after onLinkSelected has already
        // run.
        val context = activity as MainActivity
        val eventName = "${items[index].second.name.lowercase()}_icon_click"
        MainActivity.logEvent(eventName)
    }
}
