package observers

import androidx.lifecycle.Observer
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.fragments.homefrags.DownloadedFragment

/** Reloads the downloaded list whenever the download table changes. */
class DownloadsObserver(private val fragment: DownloadedFragment) : Observer<List<DownloadTaskEntity>> {
    override fun onChanged(value: List<DownloadTaskEntity>) {
        fragment.loadRecylerview()
    }
}
