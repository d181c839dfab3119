/*
 * Wraps what the executor yields for a spec with a kind-0 TaskCoroutine, which logs constraint
 * changes, then collects the wrapper and returns its int field.
 */
package app.work.tracking

import androidx.work.Logger
import androidx.work.impl.model.WorkSpec

object ConstraintTracking {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

    @JvmStatic
    suspend fun trackConstraints(
        taskExecutor: b7.i_2,
        spec: WorkSpec,
    ): Int {
        val dataStructure = ef.y_2(taskExecutor.a(spec), TaskCoroutine(spec, null, 0), 1)
        return (ef.k.j(CollectorLambda(0, dataStructure)) as u3.b_2).a
    }
}
