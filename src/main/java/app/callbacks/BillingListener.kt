package app.callbacks

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.obbetor.iap.billing.model.ErrorType

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity

import com.android.billingclient.api.Purchase as PurchaseRecord

import kotlin.system.exitProcess

class BillingListener(@JvmField val activity: MainActivity) {

        // Handle product purchase
        fun onProductsPurchased(purchases: ArrayList<*>) {
            Log.i("BillingHelper", "onProductsPurchased: ${purchases.size} purchases")
            // This runs for every batch, including an empty list.
            activity.handlePurchaseSuccess()
        }

        // Handle purchase acknowledgement
        fun onPurchaseAcknowledged(purchase: PurchaseRecord) {
            Log.i("BillingHelper", "onPurchaseAcknowledged $purchase")
            activity.apply {
                handlePurchaseSuccess()
                // Relaunch MainActivity in a fresh task, then end the process
                val intent = Intent(this, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                // Passing 0 for both animations suppresses the transition while the activity is
                // replaced.
                overridePendingTransition(0, 0)
                // Nothing after this call runs. handlePurchaseSuccess above is the last app work done
                // before the process ends.
                exitProcess(0)
            }
        }

        // Handle video API result
        fun onVideoApiResult(videoData: VideoApiData, result: String) {
            if (result == "success") {
                // The third argument is 1 here and 0 and 2 in the other listeners, so
                // ShowVideoTask can tell which caller posted it.
                Handler(Looper.getMainLooper()).post(ShowVideoTask(activity, videoData, 1))
            } else {
                activity.onErrorResult()
            }
        }

        // Handle video list result
        fun onVideoListResult(videoData: VideoApiData, errorMessage: String, success: Boolean) {
            if (success) {
                activity.onDataSuccess(videoData)
            } else {
                activity.onErrorResult()
            }
        }


    companion object {
        // Error handling during billing process
        @JvmStatic
        fun logBillingError(error: ErrorType) {
            Log.e("BillingHelper", "onBillingError: $error")
        }
    }
}
