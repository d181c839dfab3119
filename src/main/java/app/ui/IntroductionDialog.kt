package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * The player's gesture guide, shown over the video in the style that [messageRes] names.
 */
class IntroductionDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (messageRes != 0) setStyle(STYLE_NORMAL, messageRes)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.player_introduction, container, false)

    companion object {
        @JvmStatic
        var messageRes: Int = 0
    }
}
