/*
 * Holds the consent information the User Messaging Platform returns for an activity, with one
 * shared instance in a volatile field.
 */
package app.config

import android.app.Activity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

class ConsentManager(context: Activity) {
    val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)
    companion object {
        @Volatile
        var instance: ConsentManager? = null
    }
}
