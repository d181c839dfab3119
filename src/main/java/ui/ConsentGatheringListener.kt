package ui

import app.config.ConsentManager
import android.app.Activity
import android.os.AsyncTask
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import free.best.downlaoder.alldownloader.fast.downloader.fragments.SplashFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Consent is settled on the older splash (kind 0): with consent to ads the ad set-up starts, else
 * the splash goes on without ads; the progress bar shows meanwhile.
 */
class ConsentGatheringListener(
    private val fragment: SplashFragment,
    private val activity: Activity,
    private val kind: Int,
) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(error: FormError?) {
        if (!fragment.isAdded) return
        if (ConsentManager.instance?.consentInformation?.canRequestAds() == true) {
            AsyncTask.execute(InitSplashRunnable(fragment, activity, 1))
        } else {
            fragment.lifecycleScope.launch(Dispatchers.IO, block = SplashFallbackBlock(fragment, activity, null))
        }
        fragment.splashViewVisible = true
        fragment.binding.loadingProgressBar.visibility = View.VISIBLE
    }
}
