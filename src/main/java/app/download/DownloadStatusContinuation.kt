package app.download

import android.app.Activity
import app.detect.DownloadViewModel
import g0.b0_2
import g0.i0_2
import kotlin.jvm.internal.Ref

// Collects the view model's download state into the given dialog states
class DownloadStatusContinuation(
    val viewModel: DownloadViewModel,
    val iconRef: Ref.IntRef,
    val titleState: b0_2,
    val titleText: String,
    val subtitleState: b0_2,
    val subtitleText: String,
    val showProgressState: b0_2,
    val showPlayState: b0_2,
    val playText: String,
    val pauseText: String,
    val progressState: i0_2,
    val completedTitle: String,
    val completedSubtitle: String,
    val actionState: b0_2,
    val activity: Activity,
    completion: je.a_2?,
) : le.i_2(2, completion), Function2<De.D_2, je.a_2, Any?> {
    var label: Int = 0

    /**
     * Label 0 starts collecting and suspends. Label 1 is reached only if collection returns, which
     * is treated as an error. Any other label means resume came before invoke.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val suspended = ke.a_2.COROUTINE_SUSPENDED
        val currentLabel = label
        if (currentLabel != 0) {
            if (currentLabel != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            q3.v_2.I(result)
            // Collecting a state flow never completes normally
            throw fe.h_2(0)
        }
        q3.v_2.I(result)
        val state = viewModel.state
        val collector = DownloadStatusCollector(iconRef, titleState, titleText, subtitleState, subtitleText, showProgressState, showPlayState, playText, pauseText, progressState, completedTitle, completedSubtitle, actionState, activity)
        // The label is set before collecting, so a later resume enters the label 1 branch and does
        // not start a second collection.
        label = 1
        state.a.a(collector, this)
        return suspended
    }

    /**
     * Each call builds a fresh instance with label 0, so repeated launches never share state.
     */
    override fun create(value: Any?, completion: je.a_2): je.a_2 = DownloadStatusContinuation(viewModel, iconRef, titleState, titleText, subtitleState, subtitleText, showProgressState, showPlayState, playText, pauseText, progressState, completedTitle, completedSubtitle, actionState, activity, completion)

    override fun invoke(p1: De.D_2, p2: je.a_2): Any? {
        (create(p1, p2) as DownloadStatusContinuation).invokeSuspend(Unit)
        return ke.a_2.COROUTINE_SUSPENDED
    }
}
