/*
 * Standalone helpers that map protobuf restriction modes to privacy modes, fall back from NaN
 * floats, and scale color alpha. Other helpers close resources quietly, set tooltips across API
 * levels, turn speech annotations into TtsSpans, and pick playable media from URLs. None share
 * state except setTooltipText, which reads and clears the static pending and active handlers on
 * TooltipHandler.
 */
package app.support2

import android.os.Build
import android.text.TextUtils
import android.text.style.TtsSpan
import android.view.View
import android.webkit.MimeTypeMap
import androidx.compose.ui.autofill.AndroidContentType
import app.io.CloseableResource
import app.media.PlayableMedia
import app.media.PlaylistType
import app.privacy.PrivacyRestrictionMode
import io.bidmachine.protobuf.sdk.RestrictionMode
import java.io.IOException
import ui.compose.SpeechAnnotation
import ui.compose.VerbatimSpeechAnnotation
import ui.graphics.Color2
import ui.tooltip.TooltipApi26
import ui.tooltip.TooltipHandler
import x0.n_2

inline fun String.wrapAutofillString(): AndroidContentType {
    return AndroidContentType(kotlin.collections.h0_2.b(this))
}

/**
 * A null receiver or any unlisted protobuf value maps to null.
 */
internal inline fun RestrictionMode?.toPrivacyMode() = when (this) {
    RestrictionMode.RESTRICTION_MODE_STRICT -> PrivacyRestrictionMode.STRICT
    RestrictionMode.RESTRICTION_MODE_MODERATE -> PrivacyRestrictionMode.MODERATE
    RestrictionMode.RESTRICTION_MODE_OPEN -> PrivacyRestrictionMode.OPEN
    else -> null
}

/**
 * The fallback is only invoked when the value is NaN, and its Number result is converted to Float.
 */
internal inline fun Float.orElseGet(m: () -> Number): Float {
  return if (this.isNaN()) m().toFloat() else this
}

internal inline fun String.getChars(chars: CharArray, sourceIndex: Int) {
    copyCharsInto(this, chars, sourceIndex, 0, this.length)
}

/**
 * A null receiver is a no-op; only IOException is swallowed, so other exceptions still propagate.
 */
internal fun CloseableResource?.closeQuietly() {
    val toClose = this ?: return
    try {
        toClose.close()
    } catch (e: IOException) {
        // suppress
    }
}

inline val n_2.toStringArray: Array<String> get() = (this as AndroidContentType).b.toTypedArray()

internal fun Long.scaleByFactor(factor: Float): Long = when {
    // Only a factor below 1 (and not NaN) changes the color: alpha 0.8 with factor 0.5 becomes
    // 0.4, while a factor of 1 or more returns the color unchanged.
    !factor.isNaN() && !(factor >= 1.0f) -> Color2.withAlpha(this, Color2.alpha(this) * factor)
    else -> this
}

// Before API 26 the tooltip is shown by a handler attached to the view
fun setTooltipText(view: View, tooltipText: CharSequence?) {
    if (Build.VERSION.SDK_INT >= 26) {
        TooltipApi26.setTooltipText(view, tooltipText)
        return
    }
    // A pending tooltip queued for this same view is dropped before the new text is applied.
    val pending = TooltipHandler.pendingHandler
    if (pending != null && pending.anchor === view) {
        TooltipHandler.setPendingHandler(null)
    }
    // Null or empty text removes the tooltip: an active one on this view is hidden and the
    // long-click and hover hooks are cleared.
    if (TextUtils.isEmpty(tooltipText)) {
        val active = TooltipHandler.activeHandler
        if (active != null && active.anchor === view) {
            active.hide()
        }
        view.setOnLongClickListener(null)
        view.isLongClickable = false
        view.setOnHoverListener(null)
        return
    }
    TooltipHandler(view, tooltipText)
}

internal fun SpeechAnnotation.toSTTSpan(): TtsSpan {
    return when (this) {
        is VerbatimSpeechAnnotation -> {
            TtsSpan.VerbatimBuilder(this.verbatim).build()
        }
        else -> {
                // Only verbatim annotations are supported; any other annotation type throws.
                throw NoWhenBranchMatchedException()
            }
    }
}

// Picks the first m3u8 URL as a stream; otherwise hands back all URLs for preloading
internal fun List<String>.selectStreamUrl(): PlayableMedia? {
    // Entries are trimmed and blank ones dropped, so a list with only whitespace returns null.
    val validUrls = this
        .asSequence()
        .map { rawUrl -> rawUrl.trim() }
        .filter { url -> url.isNotEmpty() }
        .toList()

    if (validUrls.isEmpty()) return null

    return validUrls.firstOrNull {
        try {
            // The extension check ignores case and treats any exception as no match: ["a.mp4",
            // "b.M3U8"] yields a STREAM for b.M3U8, while ["a.mp4"] yields a PRELOAD of the whole
            // list.
            MimeTypeMap.getFileExtensionFromUrl(it).equals("m3u8", ignoreCase = true)
        } catch (e: Throwable) {
            false
        }
    }?.let { PlayableMedia(it, PlaylistType.STREAM) } ?: PlayableMedia(validUrls,
        PlaylistType.PRELOAD)
}
