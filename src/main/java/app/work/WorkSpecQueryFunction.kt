/*
 * Bundles six one-argument callbacks over a single Long value, chosen by kind. One draws a handle
 * with a TintFilter built from the value, and another sets cursor handle semantics at the value.
 * Others return x6_2.d's result for the value, report the value under a readiness key, or deliver
 * it to a waiting frame callback. The last queries the workspec table for rows enqueued at or
 * after the value, resolving every column index once, building WorkConstraints and WorkSpecRecord
 * objects per row, and closing the statement in a finally block.
 */
package app.work

import app.animation.HandleDrawLambda
import app.dbutil.SqlStatementUtil
import app.dispatch2.DrawCacheScope
import app.graphics.TintFilter
import app.readiness.ReadinessKey
import app.report.ReadinessSource
import app.runtime.FrameAwaiter
import app.selection.HandleAnchor
import app.selection.HandleInfo
import app.selection.SelectionHandleKeys
import app.semantics.SemanticsScope
import app.sqlite.SqlConnection
import app.support.RuntimeHelpers
import app.workconvert.WorkTypeConverters
import app.workdata.WorkDataCodec
import app.workmodel.WorkConstraints
import app.workspec.WorkSpecRecord
import com.ironsource.x6_2
import kotlin.Unit
import java.util.ArrayList

/**
 * kind is fixed at construction and picks the branch; every kind other than 0 to 4 runs the
 * workspec query.
 */
class WorkSpecQueryFunction(
    val value: Long,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val receiver = p1 as DrawCacheScope
                // Half of the width, which sits in the high 32 bits of the packed size.
                val fraction = Float.fromBits((receiver.cacheParams.packedSize() shr 32).toInt()) * 0.5f
                val minInteractive = com.bumptech.glide.f_2.m(receiver, fraction)
                val segment = TintFilter(value, 5)
                val integer = minInteractive
                // fraction goes to both f_2.m and the draw lambda; a packed width of 40 gives 20.
                // A new TintFilter and draw lambda are built on every call, and
                // onDrawWithContent's result is returned.
                val integer2 = HandleDrawLambda(fraction, integer, segment, 1)
                return receiver.onDrawWithContent(integer2)
            }
            1 -> {
                val receiver = p1 as SemanticsScope
                val orientation = SelectionHandleKeys.infoKey
                val orientation2 = HandleKind.Cursor
                val alignment = HandleAnchor.Middle
                // The handle is recorded as a Cursor anchored in the middle at position value,
                // with true as its last flag, under SelectionHandleKeys.infoKey.
                val handleInfo = HandleInfo(orientation2, value, alignment, true)
                receiver.set(orientation, handleInfo)
                return Unit
            }
            2 -> {
                val target = p1 as x6_2
                val fifthSegment = value
                return x6_2.d(fifthSegment, target)
            }
            3 -> {
                val source = p1 as ReadinessSource
                val d2 = ReadinessKey.primary
                // This branch returns null rather than Unit after reporting.
                source.report(d2, value)
                return null
            }
            4 -> {
                val awaiter = p1 as FrameAwaiter
                val onFrame = awaiter.onFrame
                // Both the frame callback and the continuation must be present; otherwise the call
                // does nothing and returns Unit.
                if (onFrame != null) {
                    val continuation = awaiter.continuation
                    if (continuation != null) {
                        // Resume with the frame callback's result, or with a failure if it threw.
                        val result: Any? = try {
                            onFrame.invoke(value)
                        } catch (e: Throwable) {
                            RuntimeHelpers.createFailure(e)
                        }
                        continuation.resumeWith(result)
                    }
                }
                return Unit
            }
            else -> {
                val connection = p1 as SqlConnection
                // The bound value is an inclusive lower bound on last_enqueue_time. Only rows
                // whose stored state code is 2, 3 or 5 match, and they come back newest first.
                val statement = connection.prepare("SELECT * FROM workspec WHERE last_enqueue_time >= ? AND state IN (2, 3, 5) ORDER BY last_enqueue_time DESC")
                // try/finally covers binding, index lookups and stepping, so the statement is
                // closed even when one of them throws; prepare itself is outside the try.
                val list = try {
                    // Index 1 is the single ? in the SQL, since SQLite numbers parameters from 1.
                    statement.bindLong(1, value)
                    // Every column index is resolved by name once, before any row is read, so the
                    // loop reads by index and does not depend on the column order of SELECT *.
                    val idColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "id")
                    val stateColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "state")
                    val workerClassNameColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "worker_class_name")
                    val inputMergerClassNameColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "input_merger_class_name")
                    val inputColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "input")
                    val outputColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "output")
                    val initialDelayColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "initial_delay")
                    val intervalDurationColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "interval_duration")
                    val flexDurationColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "flex_duration")
                    val runAttemptCountColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "run_attempt_count")
                    val backoffPolicyColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "backoff_policy")
                    val backoffDelayDurationColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "backoff_delay_duration")
                    val lastEnqueueTimeColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "last_enqueue_time")
                    val minimumRetentionDurationColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "minimum_retention_duration")
                    val scheduleRequestedAtColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "schedule_requested_at")
                    val runInForegroundColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "run_in_foreground")
                    val outOfQuotaPolicyColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "out_of_quota_policy")
                    val periodCountColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "period_count")
                    val generationColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "generation")
                    val nextScheduleTimeOverrideColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "next_schedule_time_override")
                    val nextScheduleTimeOverrideGenerationColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "next_schedule_time_override_generation")
                    val stopReasonColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "stop_reason")
                    val traceTagColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "trace_tag")
                    val backoffOnSystemInterruptionsColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "backoff_on_system_interruptions")
                    val requiredNetworkTypeColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "required_network_type")
                    val requiredNetworkRequestColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "required_network_request")
                    val requiresChargingColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "requires_charging")
                    val requiresDeviceIdleColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "requires_device_idle")
                    val requiresBatteryNotLowColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "requires_battery_not_low")
                    val requiresStorageNotLowColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "requires_storage_not_low")
                    val triggerContentUpdateDelayColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "trigger_content_update_delay")
                    val triggerMaxContentDelayColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "trigger_max_content_delay")
                    val contentUriTriggersColumn = SqlStatementUtil.getColumnIndexOrThrow(statement, "content_uri_triggers")
                    // Stays empty when no row matches, and that empty list is returned.
                    val specs = ArrayList<WorkSpecRecord>()
                    // step advances one row per call until it returns false.
                    while (statement.step()) {
                        val id = statement.getText(idColumn)
                        // Enum-like columns are stored as integers, read as Long, narrowed with
                        // toInt and mapped by WorkTypeConverters; state, backoff policy,
                        // out-of-quota policy and network type all follow this pattern.
                        val state = WorkTypeConverters.intToState(statement.getLong(stateColumn).toInt())
                        val workerClassName = statement.getText(workerClassNameColumn)
                        val inputMergerClassName = statement.getText(inputMergerClassNameColumn)
                        val inputBlob = statement.getBlob(inputColumn)
                        // The input and output blobs are both decoded with WorkDataCodec.
                        val input = WorkDataCodec.fromByteArray(inputBlob)
                        val output = WorkDataCodec.fromByteArray(statement.getBlob(outputColumn))
                        val initialDelay = statement.getLong(initialDelayColumn)
                        val intervalDuration = statement.getLong(intervalDurationColumn)
                        val flexDuration = statement.getLong(flexDurationColumn)
                        // Counts, generations and stop_reason are narrowed from Long with toInt,
                        // which keeps the low 32 bits.
                        val runAttemptCount = statement.getLong(runAttemptCountColumn).toInt()
                        val backoffPolicy = WorkTypeConverters.intToBackoffPolicy(statement.getLong(backoffPolicyColumn).toInt())
                        val backoffDelayDuration = statement.getLong(backoffDelayDurationColumn)
                        // last_enqueue_time is the filter and the sort key, and it is also copied
                        // into the record.
                        val lastEnqueueTime = statement.getLong(lastEnqueueTimeColumn)
                        val minimumRetentionDuration = statement.getLong(minimumRetentionDurationColumn)
                        val scheduleRequestedAt = statement.getLong(scheduleRequestedAtColumn)
                        // Flags are stored as integers, and any nonzero value counts as true: 0
                        // gives false, while 1 or 2 give true.
                        val runInForeground = statement.getLong(runInForegroundColumn).toInt() != 0
                        val outOfQuotaPolicy = WorkTypeConverters.intToOutOfQuotaPolicy(statement.getLong(outOfQuotaPolicyColumn).toInt())
                        val periodCount = statement.getLong(periodCountColumn).toInt()
                        val generation = statement.getLong(generationColumn).toInt()
                        val nextScheduleTimeOverride = statement.getLong(nextScheduleTimeOverrideColumn)
                        val nextScheduleTimeOverrideGeneration = statement.getLong(nextScheduleTimeOverrideGenerationColumn).toInt()
                        val stopReason = statement.getLong(stopReasonColumn).toInt()
                        // trace_tag may be NULL; isNull is checked first so a missing tag stays
                        // null and is not read as text.
                        val traceTag = if (statement.isNull(traceTagColumn)) null else statement.getText(traceTagColumn)
                        // This column has three states: NULL gives null, 0 gives false, and any
                        // other integer gives true.
                        val backoffFlag: Int? = if (statement.isNull(backoffOnSystemInterruptionsColumn)) {
                            null
                        } else {
                            statement.getLong(backoffOnSystemInterruptionsColumn).toInt()
                        }
                        val backoffOnSystemInterruptions: Boolean? = if (backoffFlag != null) backoffFlag != 0 else null
                        val requiredNetworkType = WorkTypeConverters.intToNetworkType(statement.getLong(requiredNetworkTypeColumn).toInt())
                        // The network request is decoded from its own blob, separately from the
                        // integer network type.
                        val requiredNetworkRequest = WorkTypeConverters.toNetworkRequest(statement.getBlob(requiredNetworkRequestColumn))
                        val requiresCharging = statement.getLong(requiresChargingColumn).toInt() != 0
                        val requiresDeviceIdle = statement.getLong(requiresDeviceIdleColumn).toInt() != 0
                        val requiresBatteryNotLow = statement.getLong(requiresBatteryNotLowColumn).toInt() != 0
                        val requiresStorageNotLow = statement.getLong(requiresStorageNotLowColumn).toInt() != 0
                        val triggerContentUpdateDelay = statement.getLong(triggerContentUpdateDelayColumn)
                        val triggerMaxContentDelay = statement.getLong(triggerMaxContentDelayColumn)
                        // The content_uri_triggers blob is converted by WorkTypeConverters before
                        // going into the constraints.
                        val contentUriTriggers = WorkTypeConverters.byteArrayToContentUriTriggers(statement.getBlob(contentUriTriggersColumn))
                        // The constraint columns are gathered into one WorkConstraints before the
                        // record is built. The arguments are positional, so their order must match
                        // the constructor, with the network request ahead of the network type.
                        val constraints = WorkConstraints(
                            requiredNetworkRequest,
                            requiredNetworkType,
                            requiresCharging,
                            requiresDeviceIdle,
                            requiresBatteryNotLow,
                            requiresStorageNotLow,
                            triggerContentUpdateDelay,
                            triggerMaxContentDelay,
                            contentUriTriggers,
                        )
                        // The remaining columns go into WorkSpecRecord by position, with
                        // constraints placed after flex_duration.
                        specs.add(
                            WorkSpecRecord(
                                id,
                                state,
                                workerClassName,
                                inputMergerClassName,
                                input,
                                output,
                                initialDelay,
                                intervalDuration,
                                flexDuration,
                                constraints,
                                runAttemptCount,
                                backoffPolicy,
                                backoffDelayDuration,
                                lastEnqueueTime,
                                minimumRetentionDuration,
                                scheduleRequestedAt,
                                runInForeground,
                                outOfQuotaPolicy,
                                periodCount,
                                generation,
                                nextScheduleTimeOverride,
                                nextScheduleTimeOverrideGeneration,
                                stopReason,
                                traceTag,
                                backoffOnSystemInterruptions,
                            )
                        )
                    }
                    // The list is the value of the try expression, so it is handed out only after
                    // finally has closed the statement.
                    specs
                } finally {
                    // The statement is closed on success and on failure alike.
                    statement.close()
                }
                return list
            }
        }
    }
}
