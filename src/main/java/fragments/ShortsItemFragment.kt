/*
 * The VideoView built in onCreateView is kept in a field that onResume and onPause then drive, so
 * the player follows the page's lifecycle.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.Fragment
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.hotvidoesApi.Data

/**
 * One page of the hot-videos pager: plays [item]'s video in a loop while the page is resumed,
 * with the video's name below it.
 */
class ShortsItemFragment : Fragment() {
    /**
     * Read only in onCreateView, so it must be set before the view is created; null leaves an
     * empty title and no video source.
     */
    var item: Data? = null
    private var videoView: VideoView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.shorts_item, container, false)
        view.findViewById<TextView>(R.id.shortTitle).text = item?.name.orEmpty()
        videoView = view.findViewById<VideoView>(R.id.shortVideoView).apply {
            // Looping is set on the MediaPlayer handed over once the source is prepared, so
            // playback repeats without another start call.
            setOnPreparedListener { it.isLooping = true }
            item?.url?.let { setVideoPath(it) }
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // VideoView holds a start asked for before preparation until the source is prepared.
        videoView?.start()
    }

    override fun onPause() {
        super.onPause()
        pauseVideo()
    }

    fun pauseVideo() {
        videoView?.pause()
    }
}
