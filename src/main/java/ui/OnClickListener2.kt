/*
 * Copies the clipboard's first item, as text, into the link box; with nothing to paste the box
 * keeps its text.
 */
package ui

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import free.best.downlaoder.alldownloader.fast.downloader.fragments.homefrags.LinkFragment

/** The link box's paste button (kind 0): puts the clipboard's text into the box. */
class OnClickListener2(private val fragment: LinkFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // coerceToText tries to turn a non-text item, such as a URI, into text; an empty or absent
        // clip gives null.
        val text = clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(fragment.requireContext())
        if (!text.isNullOrEmpty()) fragment.binding.linkEditText.setText(text.toString())
    }
}
