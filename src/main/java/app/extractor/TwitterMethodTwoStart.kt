package app.extractor

import android.content.Context
import android.util.Log

import free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.retrofitThree.RetrofitServiceForTwitterBackupTwo
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.retrofitTwo.CommonTwitterVideosBackup

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

// The older Twitter chain's method two, a member of TwitterVideoFetcher in the first commit, moved
// here unchanged so that the fetcher's state object builds: the live Twitter branch of
// ExtractorAction uses TwitterVideoRepository, and this needs the out CommonTwitterVideosBackup.
// Not built.

/**
 * The service is obtained on the caller's thread. The request itself then runs on the IO
 * dispatcher.
 */
fun TwitterVideoFetcher.startMethodTwo(context : Context,videoUrl: String,videoID: String) {
    Log.i("twitterapi", " Twitter Method 2 start")
    val resultHolder = Ref.ObjectRef<RetrofitServiceForTwitterBackupTwo>()
    resultHolder.element=CommonTwitterVideosBackup.getvideos()
    CoroutineScope(Dispatchers.IO).launch {
        DownloadHelper(videoID, resultHolder,context,videoUrl)
    }
}
