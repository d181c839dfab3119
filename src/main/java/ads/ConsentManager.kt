package ads

import android.app.Activity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/** The user's ad consent (Google's consent platform) for the older splash; one per process. */
class ConsentManager(activity: Activity) {
    val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(activity)

    companion object {
        @Volatile
        var instance: ConsentManager? = null
    }
}
