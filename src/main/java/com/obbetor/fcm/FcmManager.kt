package com.obbetor.fcm

import android.content.Context

/**
 * What the app asks of the push library: topic setup, the current token and a token listener.
 */
interface FcmManager {
    fun getToken(onSuccess: (String) -> Unit, onFailure: (Exception) -> Unit)
    fun setup(context: Context, topic: String)
    fun removeSubscription(topic: String)
    fun setTokenListener(listener: FcmTokenListener?)
}
