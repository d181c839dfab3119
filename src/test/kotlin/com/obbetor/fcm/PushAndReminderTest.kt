/*
 * Robolectric tests of the push and reminder notifications. The first hands a data message to
 * FunFirebaseMessagingService, which enqueues one delayed work item; the test driver lifts the
 * delay, the test waits for the work to succeed, then checks the single notification posted. It
 * then follows that notification's content intent through LauncherActivity into MainActivity and
 * drives the Compose screen until Play appears, checking the one stream API request and the player
 * intent that Play starts. A local HttpServer answers for the stream API, and static state is
 * restored in finally. The second test sends the reminder broadcast and expects notification
 * 112222.
 */
package com.obbetor.fcm

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.detect.MoviesViewModel
import app.screens.AppStart
import app.util.MediaUtils
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.messaging.RemoteMessage
import com.obbetor.fcm.FunFirebaseMessagingService
import com.sun.net.httpserver.HttpServer
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.LauncherActivity
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import free.best.downlaoder.alldownloader.fast.downloader.receiver.ReturnAppBroadcastReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class PushAndReminderTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * An empty rule launches no activity; it finds the Compose content of the MainActivity the
     * test builds later.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun pushShowsNotificationWhoseTapOpensTheMoviesSheetAndStream() {
        // The movie-stream API, on this machine through its base-URL setting.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Each request's query string is kept, so the test can check exactly one call with the
        // push's ids.
        val asked = ArrayList<String>()
        server.createContext("/wefeed-h5-bff/web/subject/play") { ex ->
            asked += ex.requestURI.query
            // The stream's url is only checked as it is handed on to the player, never fetched.
            val json = """{"code":0,"message":"","data":{"streams":[{"codecName":"h264","duration":6000,"format":"MP4","id":"s1",
                "resolutions":"720","signCookie":"","size":"700 MB","url":"http://127.0.0.1:1/movie.mp4"}]}}""".toByteArray()
            ex.sendResponseHeaders(200, json.size.toLong()); ex.responseBody.use { it.write(json) }
        }
        server.start()
        // Sends the view model's stream requests to this server until the finally block restores
        // the setting.
        MoviesViewModel.streamBaseUrl = "http://127.0.0.1:${server.address.port}"
        AppStart.resetProcessState()
        // SynchronousExecutor runs a worker on the calling thread once it may run; this test
        // WorkManager also provides the driver used below.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        val service = Robolectric.setupService(FunFirebaseMessagingService::class.java)
        val bundle = Bundle().apply {
            putString("subject_id", "42"); putString("title", "Movie night"); putString("body", "Watch it"); putString("detail_path", "movie-night")
            putString("genericStyle", "false"); putString("genre", "Drama, Action"); putString("duration", "3720"); putString("poster_url", "http://127.0.0.1:1/p.jpg")
        }
        // The bundle's keys become the message's data, which the service reads instead of a
        // notification payload.
        service.onMessageReceived(RemoteMessage(bundle))
        val wm = WorkManager.getInstance(context)
        val infos = wm.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get()
        // The service posts nothing itself; exactly one work item must be waiting, and the
        // notification comes only from it.
        assertEquals(1, infos.size)
        val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
        // Lifting the initial delay lets the work run now rather than after its scheduled wait.
        driver.setInitialDelayMet(infos[0].id)
        val deadline = System.currentTimeMillis() + 10_000
        // The worker may depend on main-thread tasks, so the loop idles the main looper while
        // polling its state for up to 10 s.
        while (!wm.getWorkInfoById(infos[0].id).get()!!.state.isFinished && System.currentTimeMillis() < deadline) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(WorkInfo.State.SUCCEEDED, wm.getWorkInfoById(infos[0].id).get()!!.state)
        val nm = context.getSystemService(NotificationManager::class.java)
        val posted = shadowOf(nm).allNotifications
        assertEquals(1, posted.size)
        assertEquals("Movie night", posted[0].extras.getString("android.title"))
        // A non-null bigContentView shows the notification carries custom expanded views.
        assertNotNull(posted[0].bigContentView)

        // The tap: the launcher reads the push's movie, the main screen (past its splash) shows the movie's sheet
        // with the stream the API gives, and Play opens it in the player.
        try {
            // savedIntent is the intent wrapped by the notification's PendingIntent, so building
            // LauncherActivity with it replays the tap.
            Robolectric.buildActivity(LauncherActivity::class.java, shadowOf(posted[0].contentIntent).savedIntent).setup()
            // nextStartedActivity is the intent LauncherActivity started; the added byPassSplash
            // extra lets MainActivity skip its splash.
            val next = shadowOf(context as Application).nextStartedActivity.putExtra("byPassSplash", true)
            val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
            val deadline = System.currentTimeMillis() + 20_000
            // Polls up to 20 s, 50 ms at a time, until any node with the text Play exists.
            while (compose.onAllNodesWithText("Play").fetchSemanticsNodes().isEmpty() && System.currentTimeMillis() < deadline) { Thread.sleep(50); AppStart.pass(compose, 50) }
            compose.onNodeWithText("Movie night").assertExists()
            // Exactly one request, carrying the push's subject id and detail path with se and ep
            // at zero.
            assertEquals(listOf("subjectId=42&detail_path=movie-night&se=0&ep=0"), asked)
            compose.onNodeWithText("Play").performClick()
            AppStart.pass(compose, 300)
            // The intent MainActivity starts must carry the stream url from the API's answer.
            assertEquals("http://127.0.0.1:1/movie.mp4", shadowOf(main).nextStartedActivity.getStringExtra("player_stream_url"))
        } finally {
            // These statics outlive the test in the process, so they are reset even when an
            // assertion fails.
            server.stop(0)
            MoviesViewModel.streamBaseUrl = ""
            MediaUtils.downloadState.value = false
            MediaUtils.currentDeepLink = null
        }
    }

    @Test
    fun reminderPostsNotification() {
        // The broadcast alone must post notification 112222; nothing else about it is checked.
        ReturnAppBroadcastReceiver().onReceive(context, Intent().putExtra("baseUrl", "https://www.tiktok.com/"))
        val nm = context.getSystemService(NotificationManager::class.java)
        assertNotNull(shadowOf(nm).getNotification(112222))
    }
}
