/*
 * Coordinates the init request. Construction creates a SessionState for the current session id and
 * registers a SessionObserver. startInit queues a fresh MovieListLambda after detaching any
 * earlier one. loadInitResponse replays an init response cached as Base64 under "initData".
 */
package io.bidmachine

import android.content.Context
import android.util.Base64
import events.ScreenshotCallback
import io.bidmachine.protobuf.InitResponse
import prefs.ColorMath
import tasks.TaskQueue

class InitDataManager(
    @JvmField val context: Context,
    @JvmField val appKey: String,
    @JvmField val eventTracker: ScreenshotCallback,
) {

    @JvmField
    val lock = Any()
    @JvmField
    val sessionState: SessionState
    @JvmField
    var initRequest: MovieListLambda? = null

    init {
        val sessionObserver = SessionObserver(this)
        val sessionManager = SessionManager.get()
        sessionState = SessionState(this, sessionManager.sessionId)
        sessionManager.addObserver(sessionObserver)
    }

    fun loadInitResponse(initResponseConsumer: Executable) {
        val prefs = kotlin.jvm.internal.r_2.e(context)
        var response: InitResponse? = null
        val initData = prefs.getString("initData", null)

        try {
            // Missing or corrupt data makes decoding or parsing throw; the stored entry is then
            // removed so later calls do not retry it.
            response = InitResponse.parseFrom(Base64.decode(initData, Base64.DEFAULT))
        } catch (e: Exception) {
            ColorMath.remove(prefs, "initData")
        }
        // Defaults to empty when no session id was saved alongside the data.
        var scoreId = ""
        val lastIdVote = ColorMath.getString(
            kotlin.jvm.internal.r_2.e(context),
            "init_data_session_id",
        )
        if (lastIdVote != null) {
            scoreId = lastIdVote
        }
        if (response != null) {
            initResponseConsumer.execute(InitResult(response, scoreId))
        }
    }

    fun startInit() {
        synchronized(lock) {
            // Cancelling first means only the newest request holds the session state.
            cancelInitRequest()
            val movieListLambda = MovieListLambda(context, appKey, UrlProvider.getInitUrlQueue())
            initRequest = movieListLambda
            movieListLambda.sessionState = sessionState
            movieListLambda.eventTracker.eventStart(TrackEventType.InitLoading, null)
            TaskQueue.enqueue(ContentWrapper(movieListLambda))
        }
    }

    fun cancelInitRequest() {
        synchronized(lock) {
            val request = initRequest
            if (request != null) {
                // Detaching clears the request's session state; this method does not remove the
                // queued task from TaskQueue.
                request.sessionState = null
                initRequest = null
            }
        }
    }
}
