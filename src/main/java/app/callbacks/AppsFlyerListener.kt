/*
 * Receives the outcome of the AppsFlyer launch request and of video data requests, and forwards
 * each to the MainActivity it holds. A video API result of exactly "success" is posted to the main
 * thread as a ShowVideoTask with mode 0. Any other result string, and any failed list result, goes
 * to onErrorResult. After a successful launch, onSuccess builds a Google Play purchase client and
 * starts it observing transactions.
 */
package app.callbacks

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.appsflyer.api.PurchaseClient
import com.appsflyer.api.Store
import com.appsflyer.share.attribution.AppsFlyerRequestListener

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity

import purchaseevents.PurchaseEventSource

class AppsFlyerListener(@JvmField val activity: MainActivity) : AppsFlyerRequestListener {
    fun onVideoApiResult(videoData: VideoApiData, result: String) {
            // The comparison is case-sensitive, so "Success" takes the error path here.
            if (result == "success") {
                Handler(Looper.getMainLooper()).post(ShowVideoTask(activity, videoData, 0))
            } else {
                activity.onErrorResult()
            }
    }

    fun onVideoListResult(videoData: VideoApiData, errorMessage: String, success: Boolean) {
        if (success) {
            activity.onDataSuccess(videoData)
        } else {
            activity.onErrorResult()
        }
    }

    override fun onSuccess() {
        Log.d("Apps_flyer_tag", "AppsFlyer launch sent")
        // Any exception from building or starting the purchase client is printed and not rethrown,
        // so onSuccess always returns normally.
        try {
            val builder = PurchaseClient.Builder(activity.applicationContext, Store.GOOGLE)
                .logSubscriptions(true)
                .autoLogInApps(true)
                .setSandbox(false)
                .setSubscriptionPurchaseEventDataSource(PurchaseEventSource(20))
                .setInAppPurchaseEventDataSource(PurchaseEventSource(17))
            builder.build().startObservingTransactions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        Log.e("Apps_flyer_tag", "AppsFlyer launch failed: $errorCode $errorMessage")
    }
}
