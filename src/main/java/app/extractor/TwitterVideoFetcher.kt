package app.extractor

import android.content.Context
import android.os.CountDownTimer
import android.util.Log

import app.callbacks.VideoResultHandler

import free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.retrofitThree.RetrofitServiceForTwitterBackupTwo
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.retrofitTwo.CommonTwitterVideosBackup

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

/**
 * Process-wide mutable state shared by the fetchers, with no synchronisation. Only one fetch
 * should be active at a time.
 */
object TwitterVideoFetcher {
    var bearerToken = ""
    var guestToken = ""
    var done = false
    var videoSource = ""
    var busy = false
    var service: VideoResultHandler? = null
    var timeoutTimer: CountDownTimer? = null

    /**
     * The service is obtained on the caller's thread. The request itself then runs on the IO
     * dispatcher.
     */
    fun startMethodTwo(context : Context,videoUrl: String,videoID: String) {
        Log.i("twitterapi", " Twitter Method 2 start")
        val resultHolder = Ref.ObjectRef<RetrofitServiceForTwitterBackupTwo>()
        resultHolder.element=CommonTwitterVideosBackup.getvideos()
        CoroutineScope(Dispatchers.IO).launch {
            DownloadHelper(videoID, resultHolder,context,videoUrl)
        }
    }

}
