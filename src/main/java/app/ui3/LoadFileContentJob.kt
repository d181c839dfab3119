/*
 * A coroutine body written as an explicit state machine that loads text for a file into a state
 * holder. invoke builds a fresh copy through create and runs it from step 0. invokeSuspend calls
 * De.G_2.J with Ke.d_2.b and a MediaTask for the context and file. If that suspends, the job saves
 * the holder and sets step 1, so the resumed call goes straight to writing the String result into
 * its value. Kinds 0 and 1 run identical steps.
 */
package app.ui3

import android.content.Context
import app.download.media.MediaTask
import java.io.File

public class LoadFileContentJob(
    val context: Context,
    val file: File,
    val resultState: g0.b0_2,
    completion: je.a_2?,
    val kind: Int
) : le.i_2(2, completion), Function2<Any?, Any?, Any?> {
    // State kept across the suspension point.
    var contentState: g0.b0_2? = null

    // Resume point of the state machine.
    var step: Int = 0

    /**
     * Each invoke gets a new job with its own step and contentState; value is not read.
     */
    override fun create(value: Any?, completion: je.a_2): je.a_2 {
        when (kind) {
            0 -> {
                val state = resultState
                return LoadFileContentJob(context, file, state, completion, 0)
            }
            else -> {
                val state = resultState
                return LoadFileContentJob(context, file, state, completion, 1)
            }
        }
    }

    /**
     * p1 is the scope and p2 the completion; the scope is passed to create, which ignores it.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as De.D_2
        val completion = p2 as je.a_2
        when (kind) {
            0 -> return (create(scope, completion) as LoadFileContentJob).invokeSuspend(Unit)
            else -> return (create(scope, completion) as LoadFileContentJob).invokeSuspend(Unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        var outcome: Any? = result
        var state: g0.b0_2 = resultState
        when (kind) {
            0 -> {
                val suspended = ke.a_2.COROUTINE_SUSPENDED
                // Step 0 is first entry and step 1 is a resume after J suspended; any other step
                // throws.
                if (step != 0) {
                    if (step != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // On resume the holder comes from the saved field, not the constructor value.
                    state = contentState!!
                    q3.v_2.I(outcome)
                } else {
                    q3.v_2.I(outcome)
                    contentState = state
                    // step is set to 1 before the call, so a later resume enters the step-1
                    // branch.
                    step = 1
                    outcome = De.G_2.J(Ke.d_2.b, MediaTask(context, file, null, 7), this)
                    // If J returns COROUTINE_SUSPENDED the job returns it too and is re-entered
                    // later with the result; otherwise the result is used at once.
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                // The result must be a String; any other type throws ClassCastException.
                val text: String = outcome as String
                state.value = text
                return Unit
            }
            else -> {
                val suspended = ke.a_2.COROUTINE_SUSPENDED
                if (step != 0) {
                    if (step != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    state = contentState!!
                    q3.v_2.I(outcome)
                } else {
                    q3.v_2.I(outcome)
                    contentState = state
                    step = 1
                    outcome = De.G_2.J(Ke.d_2.b, MediaTask(context, file, null, 7), this)
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                state.value = outcome as String
                return Unit
            }
        }
    }
}
