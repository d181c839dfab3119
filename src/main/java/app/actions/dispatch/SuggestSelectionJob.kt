/*
 * Asks a TextClassifier to expand a selection, stores a classification of the expanded range in
 * the helper's resultState, and returns that range. On API 31 and above, a classification that
 * arrives with the suggestion is stored directly under the helper's mutex. Otherwise
 * classifyAndStore makes a second classifyText call.
 */
package app.actions.dispatch

import android.os.Build
import android.view.textclassifier.TextClassifier
import android.view.textclassifier.TextSelection
import androidx.compose.ui.text.TextRange

suspend fun suggestSelectionJob(
    classifier: TextClassifier,
    text: CharSequence,
    offsets: TextRange,
    helper: SmartSelectionHelper
): TextRange {

    val start = offsets.start
    val end = offsets.end

    val request = TextSelection.Request.Builder(
        text,
        start,
        end
    )

    val locales = helper.buildLocaleList()
    request.setDefaultLocales(locales)

    // From API 31 the classification can come back together with the selection
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        request.setIncludeTextClassification(true)
    }

    val selection = classifier.suggestSelection(request.build())

    val charStart = selection.selectionStartIndex
    val charEnd = selection.selectionEndIndex
    val charRange = TextRange(charStart, charEnd)

    // scenario 1: API < 31 or no classification
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
        selection.textClassification == null
    ) {
        helper.classifyAndStore(
            text = text,
            offsets = charRange,
            classifier = classifier
        )
        // Both paths return the classifier's suggested range rather than the input offsets, so the
        // caller's selection can grow or shrink.
        return charRange
    }

    // scenario 2: classification already available
    val mutex = helper.mutex
    mutex.lock()
    try {
        // The !! below cannot throw here, because the null case already returned above.
        helper.resultState.value = OverscrollPivot(
            text,
            charRange,
            selection.textClassification!!
        )
    } finally {
        mutex.unlock(null)
    }

    return charRange
}
