/*
 * Builds a protobuf Struct from an engaged-click report's fields and wraps it as a Value, which
 * becomes the context attached to an engaged click.
 */
@file:JvmName("EngagedClickTrackingObjectImplKt")

package io.bidmachine

import com.explorestack.protobuf.Struct
import com.explorestack.protobuf.Value
import engagement.EngagedClickReport
import proto.putNumber
import proto.putString
import proto.toValue

internal fun EngagedClickReport.toContextValue(): Value? {
    // Any exception thrown while building the struct or converting it is caught, and the result
    // becomes null.
    return runCatching {
        val structBuilder = Struct.newBuilder().apply {
            putString(KEY_ACTION, action.value)
            putString(KEY_CREATIVE_PROFILE, creativeProfile.value)
            putString(KEY_PROFILE_SOURCE, profileSource.value)
            putNumber(KEY_INTERACTION_DURATION_MS, interactionDurationMs)
            // Optional scores are written only when present, converted to Double; an absent score
            // leaves its key out of the struct entirely.
            diffScore?.let { putNumber(KEY_DIFF_SCORE, it.toDouble()) }
            ambientDiff?.let { putNumber(KEY_AMBIENT_DIFF, it.toDouble()) }
        }
        structBuilder.toValue()
    }.getOrNull()
}

private const val KEY_ENGAGED_CLICK_CONTEXT = "engaged_click_context"
private const val KEY_ACTION = "action"
private const val KEY_CREATIVE_PROFILE = "creative_profile"
private const val KEY_PROFILE_SOURCE = "profile_source"
private const val KEY_INTERACTION_DURATION_MS = "interaction_duration_ms"
private const val KEY_DIFF_SCORE = "diff_score"
private const val KEY_AMBIENT_DIFF = "ambient_diff"
