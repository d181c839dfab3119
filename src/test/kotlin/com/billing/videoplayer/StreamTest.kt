/*
 * Checks that a stream started through the "player_stream_url" extra requests its URL with a fixed
 * Referer header. A local HttpServer on a free loopback port keeps the first referer it is sent
 * and replies with 256 zero bytes. The test starts the activity with the URL and a title, then
 * idles the main looper in 20 ms steps for up to 10 s until a request has come in. The server is
 * stopped in the finally block, even when an assertion fails.
 */
package com.billing.videoplayer

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.billing.videoplayer.VideoPlayerActivity
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class StreamTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun streamSendsReferer() {
        val referer = AtomicReference<String?>()
        // Port 0 lets the system choose a free port, read back below from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/movie.mp4") { ex ->
            referer.compareAndSet(null, ex.requestHeaders.getFirst("referer"))
            val body = ByteArray(256)
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/movie.mp4"
            val intent = Intent(context, VideoPlayerActivity::class.java)
                .putExtra("player_stream_url", url).putExtra("player_stream_title", "Episode 1")
            val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
            val deadline = System.currentTimeMillis() + 10_000
            // The player fetches on its own threads, so the loop both runs main-thread work and
            // sleeps.
            while (referer.get() == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
            }
            // If no request came within 10 s, the value is still null and this assertion fails.
            assertEquals("https://mzfi.me/spa/videoPlayPage/movies/", referer.get())
            controller.pause().stop().destroy()
        } finally {
            server.stop(0)
        }
    }
}
