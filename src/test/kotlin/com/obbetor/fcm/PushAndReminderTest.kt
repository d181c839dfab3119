package com.obbetor.fcm

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.messaging.RemoteMessage
import com.obbetor.fcm.FunFirebaseMessagingService
import free.best.downlaoder.alldownloader.fast.downloader.receiver.ReturnAppBroadcastReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushAndReminderTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun pushShowsNotification() {
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        val service = Robolectric.setupService(FunFirebaseMessagingService::class.java)
        val bundle = Bundle().apply {
            putString("subject_id", "42"); putString("title", "Movie night"); putString("body", "Watch it")
            putString("genericStyle", "false"); putString("genre", "Drama, Action"); putString("duration", "3720"); putString("poster_url", "http://127.0.0.1:1/p.jpg")
        }
        service.onMessageReceived(RemoteMessage(bundle))
        val wm = WorkManager.getInstance(context)
        val infos = wm.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get()
        assertEquals(1, infos.size)
        val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
        driver.setInitialDelayMet(infos[0].id)
        val deadline = System.currentTimeMillis() + 10_000
        while (!wm.getWorkInfoById(infos[0].id).get()!!.state.isFinished && System.currentTimeMillis() < deadline) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(WorkInfo.State.SUCCEEDED, wm.getWorkInfoById(infos[0].id).get()!!.state)
        val nm = context.getSystemService(NotificationManager::class.java)
        val posted = shadowOf(nm).allNotifications
        assertEquals(1, posted.size)
        assertEquals("Movie night", posted[0].extras.getString("android.title"))
        assertNotNull(posted[0].bigContentView)
    }

    @Test
    fun reminderPostsNotification() {
        ReturnAppBroadcastReceiver().onReceive(context, Intent().putExtra("baseUrl", "https://www.tiktok.com/"))
        val nm = context.getSystemService(NotificationManager::class.java)
        assertNotNull(shadowOf(nm).getNotification(112222))
    }
}
