/*
 * Classifies a text range with an Android TextClassifier and publishes the result as observable
 * Compose state. Callers pass the classifier in, and each request takes its locales from
 * buildLocaleList. The mutex guards reads and writes of resultState, and suggestSelectionJob takes
 * the same mutex when it stores a classification itself.
 */
package app.actions.dispatch

import android.content.Context
import android.os.LocaleList
import android.view.textclassifier.TextClassification
import android.view.textclassifier.TextClassifier
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.CoroutineContext

class SmartSelectionHelper(
    private val coroutineContext: CoroutineContext,
    private val context: Context,
    private val settings: DownloadHelper,
    private val localePreferences: o1.b_2?,
) {
    private var classifier: TextClassifier? = null

    private val lock = Any()

    val mutex = Mutex()
    val resultState: MutableState<OverscrollPivot?> = mutableStateOf(null)

    /**
     * Uses every entry of localePreferences when it is present, otherwise falls back to element 0
     * of the list from o1.c_2, cast to o1.a_2.
     */
    fun buildLocaleList(): LocaleList {
        val localeList = localePreferences
        return if (localeList != null) {
            LocaleList(*localeList.a.map { it.a }.toTypedArray())
        } else {
            val locales = o1.c_2.a.r().a.get(0) as o1.a_2
            LocaleList(locales.a)
        }
    }

    /**
     * Returns early when the stored result already has the same text and range. The mutex is not
     * held while classifyText runs, so two concurrent calls for one range can both classify, and
     * the later store wins.
     */
    suspend fun classifyAndStore(
        text: CharSequence,
        offsets: TextRange,
        classifier: TextClassifier
    ) {
        val mutex = this.mutex
        val state = resultState

        // Step 1: check if result already exists
        mutex.lock()
        try {
            val existing = state.value
            if (existing != null &&
                existing.textRange == offsets &&
                existing.text == text
            ) {
                return
            }
        } finally {
            mutex.unlock(null)
        }

        // Step 2: classify text
        val request = TextClassification.Request.Builder(
            text,
            offsets.start,
            offsets.end
        )
            .setDefaultLocales(buildLocaleList())
            .build()
            .let { classifier.classifyText(it) }

        mutex.lock()
        try {
            // store back into UI state
            state.value = OverscrollPivot(text, offsets, request)
        } finally {
            mutex.unlock(null)
        }
    }
}
