package com.obbetor.fcm

/**
 * Told each new or fetched FCM registration token.
 */
fun interface FcmTokenListener {
    fun onTokenReceived(token: String)
}
