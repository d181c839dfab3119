package home

import android.app.Dialog
import android.view.View
import free.best.downlaoder.alldownloader.fast.downloader.fragments.mainfrags.MainFragment

/** The OK button of the "download this link?" dialog: closes it, shows the home tab and downloads the link. */
class LinkConfirmListener(private val fragment: MainFragment, private val url: String, private val dialog: Dialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        fragment.binding.content.viewPager.currentItem = 0
        fragment.linkFragment.downloadVideo(url)
    }
}
