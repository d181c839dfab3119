/*
 * Builds one tab-separated diagnostic line per work spec from its id, its c field, the tracker
 * entry found by its generational id, the name of b, and two comma-joined lists that p3.E_2.w0
 * yields over the controller's and task's a fields with query functions bound to the id.
 */
package app.coroutines2

import app.base.IdQueryFunction
import app.download.media.WorkQueryFunction

object DiagnosticsUtils {
    @JvmField
    val DEFAULT: Int = 0

    init {
        p3.v_2.d("DiagnosticsWrkr")
    }

    @JvmStatic
    fun logWorkSpecs(controller: x3.l, task: x3.t_2, tracker: x3.i_2, workSpecs: List<x3.p_2>) {
        for (workSpec in workSpecs) {
            val workGenerationalId = q3.v_2.w(workSpec)
            val id = workSpec.a
            val workInfo = tracker.a(workGenerationalId)
            // A spec with no tracker entry gives null here, which the line shows as the text null.
            val systemIdInfoOrNull = workInfo?.c
            val joinToString = (p3.E_2.w0(controller.a, true, false, WorkQueryFunction(id, 8)) as List<*>).joinToString(",")
            val joinToString2 = (p3.E_2.w0(task.a, true, false, IdQueryFunction(id, 9)) as List<*>).joinToString(",")
            // The report line is built but not written anywhere.
            "\n$id\t ${workSpec.c}\t $systemIdInfoOrNull\t ${workSpec.b.name}\t $joinToString\t $joinToString2\t"
        }
    }
}
