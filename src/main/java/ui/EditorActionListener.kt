package ui

import android.view.KeyEvent
import android.widget.TextView
import free.best.downlaoder.alldownloader.fast.downloader.fragments.homefrags.LinkFragment

/** The keyboard's action key in the link box starts the download of the typed link. */
class EditorActionListener(private val fragment: LinkFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        val link = view.text.toString().trim()
        if (link.isNotEmpty()) fragment.downloadVideo(link)
        return true
    }
}
