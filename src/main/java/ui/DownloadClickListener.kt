package ui

import android.view.View
import android.widget.Toast
import free.best.downlaoder.alldownloader.fast.downloader.fragments.homefrags.LinkFragment

/** The link box's download button (kind 0): downloads the typed link, or asks for one when the box is empty. */
class DownloadClickListener(private val fragment: LinkFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (fragment.urlValid) {
            fragment.downloadVideo(fragment.binding.linkEditText.text.toString().trim())
        } else {
            Toast.makeText(fragment.requireContext(), "Paste a link first", Toast.LENGTH_SHORT).show()
        }
    }
}
