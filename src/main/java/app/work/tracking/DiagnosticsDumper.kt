/*
 * Builds a plain-text, tab-separated report of work specs: a header line, then one
 * newline-prefixed row per spec. Each row holds the spec id, its field c, an integer from the
 * lookup, the state name, and two comma-joined lists read from the tag and spec stores, each
 * filtered by the spec id. An empty spec list yields only the header.
 */
package app.work.tracking

import androidx.work.Logger
import androidx.work.impl.model.WorkSpec
import common.ColumnFilter
import helpers.BundleHelper

object DiagnosticsDumper {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("DiagnosticsWrkr")

    @JvmStatic
    fun buildDiagnosticsReport(
        tagStore: y3.k,
        specStore: y3.s_2,
        lookup: y3.h_2,
        workSpecs: List<WorkSpec>,
    ): String {
        val builder = StringBuilder("\n Id \t Class Name\t Job Id\t State\t Unique Name\t Tags\t")
        for (spec in workSpecs) {
            val lookupdj = android.support.v4.media.session.b_2.q(spec)
            val componentSource = spec.a
            val componentLevel = lookup.a(lookupdj)
            // When the lookup finds nothing, uri is null and StringBuilder writes the text "null"
            // in that column.
            val uri = componentLevel?.c as Int?
            val dataStructure =
                j4.a_2.j0(tagStore.a, true, false, ColumnFilter(componentSource, 10)) as List<*>
            val variableDimensions = dataStructure.joinToString(",")
            val dataStructures =
                j4.a_2.j0(specStore.a, true, false, ColumnFilter(componentSource, 23)) as List<*>
            val paths = dataStructures.joinToString(",")
            val string =
                BundleHelper.startRow("\n", componentSource, "\t ").append(spec.c).append("\t ").append(uri).append("\t ")
                    .append(spec.b.name).append("\t ").append(variableDimensions).append("\t ").append(paths).append('\t').toString()
            builder.append(string)
        }
        return builder.toString()
    }
}
