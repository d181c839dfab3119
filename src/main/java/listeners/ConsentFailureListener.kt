package listeners

import com.google.android.ump.ConsentInformation
import ui.ConsentGatheringListener

/** A failed consent update on the older splash (kind 1): the splash goes on as after the form. */
class ConsentFailureListener(private val onConsentReady: ConsentGatheringListener, private val kind: Int) :
    ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onConsentInfoUpdateFailure(error: com.google.android.ump.FormError) {
        onConsentReady.onConsentFormDismissed(error)
    }
}
