/*
 * Implements FcmManager on Firebase Cloud Messaging: fetching the registration token, subscribing
 * to and unsubscribing from topics, and registering the token listener. getToken first forwards a
 * fetched token to FcmTokenManager, then delivers it or the error to the caller's callbacks on the
 * main thread. setup returns at once and, on an IO coroutine, initializes Firebase, ensures the
 * default notification channel and subscribes to the topic, in that order.
 */
package com.obbetor.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import free.best.downlaoder.alldownloader.fast.downloader.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FunFCM : FcmManager {

    internal val TAG = "FunFCM"

    override fun getToken(
        onSuccess: (String) -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        // On success the registered listener gets the token synchronously on the completing
        // thread, before onSuccess is posted to the main looper, so the listener always sees it
        // first.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val token = task.result
                FcmTokenManager.notifyTokenReceived(token)
                Handler(Looper.getMainLooper()).post {
                    onSuccess(token)
                }
            } else {
                // A failed task without an exception gets a generic one, so onFailure always
                // receives a non-null value.
                val exception = task.exception ?: Exception("Failed to retrieve FCM token")
                Log.e(TAG, "Failed to get FCM token: ${exception.message}", exception)
                Handler(Looper.getMainLooper()).post {
                    onFailure(exception)
                }
            }
        }
    }

    /**
     * Subscribes the device to the provided [topic]
     * and ensures the notification channel exists.
     */
    override fun setup(context: Context, topic: String) {
        
        // Anything escaping the coroutine is logged here instead of reaching the thread's
        // uncaught-exception handler.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            Log.e(TAG, "Unhandled exception in coroutine: ${throwable.message}", throwable)
        }

        // A new scope is created on each call and is never kept or cancelled, so repeated setup
        // calls launch independent jobs.
        val scope = CoroutineScope(Dispatchers.IO + exceptionHandler)

        scope.launch {

            // Initialization runs before the subscription because FirebaseMessaging.getInstance
            // needs a default FirebaseApp. Initialization errors are only logged, so the later
            // call may throw and be caught below.
            initializeFirebase(context)

            createNotificationChannel(context)

            try {
                // The catch covers only synchronous exceptions; the returned Task's failure is not
                // observed.
                FirebaseMessaging.getInstance()
                    .subscribeToTopic(topic)
            } catch (e: Exception) {
                Log.e(TAG, "Firebase subscribe topic failed: ${e.message}", e)
            }

        }
    }


    /**
     * Unlike setup, this runs on the caller's thread with no catch, and the returned Task's
     * outcome is not checked.
     */
    override fun removeSubscription(topic: String) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
    }

    override fun setTokenListener(listener: FcmTokenListener?) {
        FcmTokenManager.setTokenListener(listener)
    }


    private fun createNotificationChannel(context: Context) {
        // Notification channels exist only from API 26, so earlier versions skip this step. The
        // lookup leaves an existing channel untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = context.getString(R.string.default_notification_channel_id)
            val channelName = context.getString(R.string.default_notification_channel_name)
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (notificationManager.getNotificationChannel(channelId) == null) {
                notificationManager.createNotificationChannel(
                    NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
                )
            }
        }
    }

    private fun initializeFirebase(context: Context) {
        try {
            FirebaseApp.initializeApp(context)
        } catch (e: Exception) {
            Log.e(TAG, "Firebase initialization failed: ${e.message}")
        }
    }
}
