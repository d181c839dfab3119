/*
 * Runs one of four suspending bodies chosen by kind, each acting on the single subject passed in
 * at construction. create builds a fresh copy with the same subject and kind but a new completion,
 * and invoke goes through create before calling invokeSuspend with Unit, so each invocation runs
 * on its own instance. Kind 0 starts loading movie details for a pending deep link, kind 1 reports
 * whether a download list has items, kind 2 applies the Wi-Fi rule to a DownloadController, and
 * any other kind reads a native counter value.
 */
package app.main.callbacks

import app.ui3.downloadsAvailableListener
import app.util.AnalyticsUtils
import app.util.DeepLinkState
import app.detect.LoadPlayMovieDetailsJob
import app.detect.MoviesViewModel
import java.util.Objects

class BackgroundTasks(
    val subject: Any?,
    completion: je.a_2?,
    val kind: Int,
) : le.i_2 (2, completion), Function2<Any?, Any?, Any?> {
    override fun create(value: Any?, completion: je.a_2): je.a_2 { return BackgroundTasks (subject, completion, kind) }
    override fun invoke(first: Any?, second: Any?): Any? { return (create ( first as De.D_2 , second as je.a_2 ) as BackgroundTasks) .invokeSuspend (Unit )}

    override fun invokeSuspend(result: Any?): Any? {
        return when (kind) {

            0 -> { q3.v_2.I (result )
                val enabledState = DeepLinkState.deepLinkEnabled
                Objects.toString(enabledState.value)
                val receivedState = DeepLinkState.deepLinkReceived
                Objects.toString(receivedState.value)

                // Both flags must be true and a pending link present; the flag values are cast to
                // Boolean, so a null value throws instead of counting as false.
                if (receivedState.value as Boolean) {
                    if (enabledState.value as Boolean) {
                        val deepLink = DeepLinkState.pendingDeepLink
                        if (deepLink != null) {
                            val viewModel = (subject ) as MoviesViewModel
                            AnalyticsUtils.logEvent ( "fcm_movies_link_api_called" )

                            val referer = ("https://fmoviesunblocked.net/spa/videoPlayPage/movies/" + deepLink.detailPath + "?id=" + deepLink.subjectId)
                            val detailPath = deepLink.detailPath
                            // A subject id that is not a valid Long, such as "abc", ends the task
                            // with Unit before any load job is launched, though the analytics
                            // event above has already been logged.
                            val subjectId = deepLink.subjectId.toLongOrNull ()
                                ?: return (Unit )
                            val playSeason = deepLink.playSeason
                            val playEpisode = deepLink.playEpisode

                            // The load job captures the view model, the parsed id, the season and
                            // episode and the built referer string.
                            De.G_2.A ( androidx.lifecycle.U_2.f ( viewModel ), null, null,
                                LoadPlayMovieDetailsJob (
                                    viewModel, subjectId, detailPath, playSeason, playEpisode, referer,
                                    null ),  3 )
                        }
                    }
                }
                Unit
            }

            1 -> {q3.v_2.I (result )
                val downloads = (subject ) as g0.b0_2
                val items = downloads.value as List<*>?
                downloadsAvailableListener.invoke (
                    items != null && items.isNotEmpty () )
                Unit }

            2 -> {q3.v_2.I (result )
                applyWifiRule ( subject as app.DownloadController )
                Unit
            }

            else -> {q3.v_2.I (result )
                val counter = (subject as l2.T_2).i.value as l2.Z_2
                l2.Z_2.b.nativeGetCounterValue ( counter.a ) }
        }
    }
}
