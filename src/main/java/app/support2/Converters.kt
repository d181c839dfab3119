/*
 * Converts data between layers of the app. It copies privacy settings into protobuf request
 * builders and turns a ListenableFuture into a suspending call. It also builds platform LocaleList
 * objects from text locale lists and moves autofill values and structure between a holder and the
 * Android autofill framework. The remaining functions convert download tasks between the database
 * entity and the domain models, and adjust a packed text range after a deletion. Each function is
 * an independent top-level helper with no shared state; the autofill helpers read the holder's
 * tree, autofill id and view.
 */
package app.support2

import android.os.LocaleList
import android.text.style.LocaleSpan
import android.util.SparseArray
import android.view.View
import android.view.ViewStructure
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import androidx.compose.ui.autofill.AndroidContentDataType
import androidx.compose.ui.autofill.AutofillNode
import app.autofill.AutofillHolder
import app.futures.FutureUtils
import app.futures.StateMachine
import app.math.MathUtil
import app.platform.ComposeHostView
import app.privacy.PrivacyContext
import app.privacy.PrivacyKind
import app.privacy.PrivacyRestrictionMode
import app.stream.StreamUtils
import com.google.android.gms.internal.ads.Ht
import com.google.common.util.concurrent.ListenableFuture
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadTask
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.NewDownloadTask
import io.bidmachine.protobuf.sdk.MaskedSignals
import io.bidmachine.protobuf.sdk.Regs
import io.bidmachine.protobuf.sdk.RestrictionKind
import io.bidmachine.protobuf.sdk.RestrictionMode
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.ExecutionException
import ui.compose.TransitionHolder
import ui.intl.TextLocaleList
import ui.text.AppTextPaint

internal fun applyPrivacySettings(
    regsBuilder: Regs.Builder,
    maskedSignalsBuilder: MaskedSignals.Builder,
    privacyContext: PrivacyContext,
) {
    // Publisher-level fields: each nullable value is wrapped through StreamUtils and set only when
    // present, so an absent value leaves the protobuf field unset instead of writing false or an
    // empty string.
    val p = privacyContext.publisherPrivacySettings
    regsBuilder.setPub(
        Regs.Pub.newBuilder().also { builder ->
            p.consentString?.let(StreamUtils::toStringValue)?.let { builder.consentString = it }
            p.gdprZone?.let(StreamUtils::toBoolValue)?.let { builder.gdprZone = it }
            p.gdprConsent?.let(StreamUtils::toBoolValue)?.let { builder.gdprConsent = it }
            p.coppa?.let(StreamUtils::toBoolValue)?.let { builder.coppa = it }
            p.ccpa?.let(StreamUtils::toStringValue)?.let { builder.ccpa = it }
            p.gpp?.let(StreamUtils::toStringValue)?.let { builder.gpp = it }
            p.nonPersonalized?.let(StreamUtils::toBoolValue)?.let { builder.nonPersonalized = it }
            // GPP section ids are appended one at a time in list order; a null or empty list adds
            // none.
            p.gppSids?.takeIf { it.isNotEmpty() }?.forEach { builder.addGppSid(it) }
        }
    )
    // Platform CMP values follow the same rule: only non-null fields are set, and each TCF version
    // has its own string and zone flag.
    val cmp = privacyContext.platformPrivacySettings
    regsBuilder.setCmp(
        Regs.CMP.newBuilder().also { builder ->
            cmp.tcfV1String?.let(StreamUtils::toStringValue)?.let { builder.tcfV1String = it }
            cmp.tcfV1Zone?.let(StreamUtils::toBoolValue)?.let { builder.tcfV1Zone = it }
            cmp.tcfV2String?.let(StreamUtils::toStringValue)?.let { builder.tcfV2String = it }
            cmp.tcfV2Zone?.let(StreamUtils::toBoolValue)?.let { builder.tcfV2Zone = it }
            cmp.ccpa?.let(StreamUtils::toStringValue)?.let { builder.ccpa = it }
            cmp.gpp?.let(StreamUtils::toStringValue)?.let { builder.gpp = it }
            cmp.gppSids?.takeIf { it.isNotEmpty() }?.forEach { builder.addGppSid(it) }
        }
    )
    regsBuilder.setPersistedMode(
        when (privacyContext.restrictionMode) {
            PrivacyRestrictionMode.STRICT -> RestrictionMode.RESTRICTION_MODE_STRICT
            PrivacyRestrictionMode.MODERATE -> RestrictionMode.RESTRICTION_MODE_MODERATE
            PrivacyRestrictionMode.OPEN -> RestrictionMode.RESTRICTION_MODE_OPEN
        }
    )

    regsBuilder.setMaskedSignals(maskedSignalsBuilder)

    // Each kind is mapped one-to-one and appended in the order of restrictionKinds, duplicates
    // included; an empty collection adds nothing.
    if (privacyContext.restrictionKinds.isNotEmpty()) {
        privacyContext.restrictionKinds.map { restrictionKind ->
            when (restrictionKind) {
                PrivacyKind.COPPA -> RestrictionKind.RESTRICTION_KIND_COPPA
                PrivacyKind.NON_PERSONALIZED -> RestrictionKind.RESTRICTION_KIND_NON_PERSONALIZED
                PrivacyKind.GDPR_NO_CONSENT -> RestrictionKind.RESTRICTION_KIND_GDPR_NO_CONSENT
                PrivacyKind.CCPA_OPT_OUT -> RestrictionKind.RESTRICTION_KIND_CCPA_OPT_OUT
                PrivacyKind.NONE -> RestrictionKind.RESTRICTION_KIND_NONE
            }
        }.forEach { regsBuilder.addRestrictionKinds(it) }
    }
}

// Suspends until the future completes; cancelling the coroutine cancels the future
internal suspend fun <T> ListenableFuture<T>.toSuspendIO(): T {
    try {
        // A future that is already done is read at once without suspending; its failure arrives as
        // ExecutionException, and the cause is rethrown so callers see the original exception.
        if (this.isDone) {
            return FutureUtils.getUninterruptibly(this)
        }
    } catch (executionException: ExecutionException) {
        throw executionException.cause!!
    }
    // Otherwise the coroutine suspends, with the listener registered on the future using
    // StateMachine.INSTANCE as its executor.
    return suspendCancellableCoroutine { continuation ->
        this.addListener(Ht(this, continuation), StateMachine.INSTANCE)
        continuation.invokeOnCancellation {
            // Passing true lets cancellation interrupt the task if it is running.
            this.cancel(true)
        }
    }
}

internal fun TextLocaleList.toLocaleSpan(): LocaleSpan {
    // Each entry becomes its platform Locale, in the same order, and all are passed as varargs to
    // a single LocaleList.
    return LocaleSpan(LocaleList(*localeList.map { it.platformLocale }.toTypedArray()))
}

internal inline fun findViewAncestor(
    inputConnection: InputConnection?,
    editorInfo: EditorInfo,
    view: TextView,
) {
    if (inputConnection != null && editorInfo.hintText == null) {
        var ancestor = view.parent
        while (ancestor is View) {
            ancestor = ancestor.parent
        }
    }
}

internal fun AutofillHolder.fillAutofillValues(values: SparseArray<AutofillValue>) {
    // Returns before reading any value when the tree holds no entries.
    if ((tree as x0.k).a.isEmpty()) return
        repeat(n = values.size()) { i ->
            val id = values.keyAt(i)
            values.get(id).run {
            when {
                // A text value whose id has no node in the tree is silently dropped by the safe
                // calls.
                isText -> {
                    val autofillTree = tree as x0.k
                    // A registered node takes the text through its onFill callback
                    (autofillTree.a[id] as AutofillNode?)?.onFill?.invoke(textValue.toString())
                }
                isDate -> {
                    TODO("${"b/138604541"}: Add onFill() callback for date")
                }
                isList -> {
                    TODO("${"b/138604541"}: Add onFill() callback for list")
                }
                isToggle -> {
                    TODO(
                        "${"b/138604541"}" + """:  Add onFill() callback for toggle
   """.trimIndent()
                    )
                }
            }
        }
    }
}

internal inline fun AutofillHolder.populateAutofillStructure(
    structure: ViewStructure,
) {
    val autofillTree = tree as x0.k
    // With no entries, no child slots are added to the structure.
    if (autofillTree.a.isEmpty()) {
        return
    }
    // addChildCount returns the index of the first slot it added, so the children go at index
    // onwards, one per node.
    var index = structure.addChildCount(autofillTree.a.size)
    val iterator = autofillTree.a.entries.iterator()
    while (iterator.hasNext()) {
        val entry = iterator.next()
        val key = entry.key
        structure.newChild(index).run {
            // Each child is addressed as a virtual id under the host's autofill id, using the tree
            // key, so the values passed to fillAutofillValues are keyed by the same ids.
            setAutofillId(this@populateAutofillStructure.autofillId as AutofillId, key)
            // The key also serves as the view id, scoped to the host view's package name, with no
            // type or entry name.
            setId(key, (this@populateAutofillStructure.view as ComposeHostView).context.packageName, null, null)
            x0.l.a as AndroidContentDataType
            // Every child is declared a text field, which matches fillAutofillValues, where only
            // text values reach a node.
            setAutofillType(View.AUTOFILL_TYPE_TEXT)
        }
        index++
    }
}

internal inline fun setTextLocales(paint: AppTextPaint, localeList: TextLocaleList) {
    // Uses the same locale conversion as toLocaleSpan, but applies the result directly to the
    // paint.
    paint.setTextLocales(
        LocaleList(
            *localeList.localeList.map { it.platformLocale }.toTypedArray(),
        ),
    )
}

internal fun DownloadTaskEntity.toDownloadTask(): DownloadTask {
    // Arguments are positional, so their order must match the DownloadTask constructor; status is
    // passed as its enum name, and tempFilePath, headers, pairedAudioUrl and extractAudio are not
    // carried over.
    return DownloadTask(
        id,
        url,
        postUrl,
        fileName,
        filePath,
        status.name,
        progress,
        downloadedBytes,
        totalBytes,
        createdTime,
        updateTime,
        uid,
        type,
        picUrl,
        tag,
        source,
        duration,
        fromFloating,
        isPrivate,
        error,
        resolution,
        lastSeekPosition
    )
}

internal fun NewDownloadTask.toDownloadTaskEntity(): DownloadTaskEntity {
    // A new task always starts QUEUED, with updateTime equal to createdTime and uid null; no id is
    // passed, so the entity's own default applies.
    return DownloadTaskEntity(
        url = url,
        postUrl = postUrl,
        filePath = filePath,
        tempFilePath = tempFilePath,
        fileName = fileName,
        picUrl = picUrl,
        headers = headers,
        status = DownloadStatus.QUEUED,
        createdTime = createdTime,
        updateTime = createdTime,
        type = type,
        uid = null,
        source = source,
        resolution = resolution,
        isPrivate = isPrivate,
        fromFloating = fromFloating,
        tag = tag,
        pairedAudioUrl = pairedAudioUrl,
        extractAudio = extractAudio
    )
}

// Shifts or shrinks the target range to account for a deleted range
internal fun updateRangeAfterDelete(target: Long, deleted: Long): Long {
    var targetMin = TransitionHolder.min(target)
    var targetMax = TransitionHolder.max(target)
    // Ranges count as overlapping only when they share a position; a deletion ending exactly at
    // the target's start falls to the shifting branch below.
    if ((TransitionHolder.min(deleted) < TransitionHolder.max(target)) and
        (TransitionHolder.min(target) < TransitionHolder.max(deleted))
    ) {
        // Deletion covers the whole target, so the target collapses to the deletion's start:
        // target 5..10 with 3..12 deleted gives 3..3.
        if ((TransitionHolder.min(deleted) <= TransitionHolder.min(target)) and
            (TransitionHolder.max(target) <= TransitionHolder.max(deleted))
        ) {
            targetMin = TransitionHolder.min(deleted)
            targetMax = targetMin
        } else if ((TransitionHolder.min(target) <= TransitionHolder.min(deleted)) and
            (TransitionHolder.max(deleted) <= TransitionHolder.max(target))
        ) {
            // Deletion lies inside the target, so the end moves back: target 2..10 with 4..6
            // deleted (length 2) gives 2..8.
            targetMax -= TransitionHolder.length(deleted)
        } else if (TransitionHolder.min(deleted) <= targetMin && targetMin < TransitionHolder.max(deleted)) {
            // Deletion overlaps the target's start: target 5..10 with 3..7 deleted (length 4)
            // gives 3..6.
            targetMin = TransitionHolder.min(deleted)
            targetMax -= TransitionHolder.length(deleted)
        } else {
            // Deletion overlaps only the target's end: target 5..10 with 8..12 deleted gives 5..8.
            targetMax = TransitionHolder.min(deleted)
        }
    } else if (targetMax > TransitionHolder.min(deleted)) {
        // Deletion lies wholly before the target, so both ends shift: target 5..10 with 2..4
        // deleted (length 2) gives 3..8; a deletion after the target leaves it unchanged.
        targetMin -= TransitionHolder.length(deleted)
        targetMax -= TransitionHolder.length(deleted)
    }
    return MathUtil.packRange(targetMin, targetMax)
}
