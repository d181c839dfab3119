package core

import android.app.Activity
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/** The consent status is known (kind 3, older splash): the form shows if it is required, then [onConsentReady]. */
class ConsentUpdateListener(
    private val kind: Int,
    private val activity: Activity,
    private val onConsentReady: ConsentForm.OnConsentFormDismissedListener,
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {
    override fun onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, onConsentReady)
    }
}
