/*
 * Holds one process-wide token listener and forwards new FCM tokens to it. Reads and writes go
 * through synchronized blocks on the object. Exceptions thrown by the listener are logged instead
 * of propagated, and setting null removes the listener.
 */
package com.obbetor.fcm

import android.util.Log

object FcmTokenManager {

    private const val TAG = "FcmTokenManager"

    @Volatile
    private var listener: FcmTokenListener? = null

    val ARG_PAYLOAD: String = "firebase_payload"

    fun hasListener(): Boolean = synchronized(this) { listener != null }

    internal fun notifyTokenReceived(token: String) {
        synchronized(this) {
            listener?.let {
                try {
                    // The listener runs on the caller's thread while the lock is held, so
                    // concurrent setTokenListener calls wait until it returns.
                    it.onTokenReceived(token)
                } catch (e: Exception) {
                    Log.e(TAG, "Error notifying token listener: ${e.message}", e)
                }
            }
        }
    }

    fun setTokenListener(listener: FcmTokenListener?) {
        synchronized(this) {
            this.listener = listener
        }
    }
}
