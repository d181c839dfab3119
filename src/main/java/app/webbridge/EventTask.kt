/*
 * Runs one step of the web event pipeline, chosen by kind, and signals completion through a
 * ResumeCallback wrapped in a ResumeAction. Kind 0 checks whether a bucket's state groups are
 * active. If they are, it asks the owning WebEventDispatcher to run kinds 1, 2 and 3 in sequence:
 * pre-tasks in parallel, then main tasks in the bucket's own mode, then post-tasks in parallel.
 * Kind 4 carries a single EventCommand and routes it to a ConstraintHelper handler by the ordinal
 * of its task kind. The skip and error paths complete the listener directly, so whoever waits on
 * it can go on.
 */
package app.webbridge

import app.jobs.AdLoader2
import com.google.android.gms.internal.ads.On
import eventmodel.EventCommand
import eventmodel.EventTaskBucketParams
import eventmodel.EventType
import eventmodel.ExecutionMode
import handlers.ConstraintHelper
import ui.CrashReporter

/**
 * taskParams holds EventTaskBucketParams for kinds 0 to 3 and an EventCommand for kind 4; each
 * branch of execute casts it to match.
 */
class EventTask private constructor(
    val kind: Int,
    val owner: WebEventDispatcher,
    val eventType: EventType,
    val taskParams: Any,
    val extras: List<Any?>?,
) {

    /**
     * Bucket form: kind 0 is the gate, and 1, 2 and 3 are the pre, main and post stages of the
     * same bucket.
     */
    constructor(
        owner: WebEventDispatcher,
        bucketParams: EventTaskBucketParams,
        eventType: EventType,
        extras: List<Any?>?,
        kind: Int,
    ) : this(kind, owner, eventType, bucketParams, extras)

    /**
     * Command form, which always gets kind 4.
     */
    constructor(
        owner: WebEventDispatcher,
        eventType: EventType,
        command: EventCommand,
        extras: List<Any?>?,
    ) : this(4, owner, eventType, command, extras)

    /**
     * Each stage hands the listener to a ResumeAction, so the listener completes when the tasks of
     * that stage report completion.
     */
    fun execute(listener: ResumeCallback) {
        when (kind) {
            0 -> {
                val bucketParams = taskParams as EventTaskBucketParams
                val registry = owner.stateGroupRegistry
                val stateGroups = bucketParams.stateGroups
                // The bucket runs when it has no state groups, or one of them is "default" or active
                val isActive = synchronized(registry.activeGroups) {
                    stateGroups.isEmpty() || stateGroups.any { stateGroup ->
                        synchronized(registry.activeGroups) {
                            stateGroup == "default" || registry.activeGroups.contains(stateGroup)
                        }
                    }
                }
                if (isActive) {
                    val action = ResumeAction(listener, 0)
                    // Sequence mode makes the main tasks wait for the pre-tasks and the post-tasks
                    // wait for the main tasks; all three children share the same bucket, event
                    // type and extras.
                    owner.runTasks(
                        ExecutionMode.Sequence,
                        listOf(
                            EventTask(owner, bucketParams, eventType, extras, 1),
                            EventTask(owner, bucketParams, eventType, extras, 2),
                            EventTask(owner, bucketParams, eventType, extras, 3)
                        ),
                        action
                    )
                } else {
                    // An inactive bucket completes at once, so the caller is not left suspended.
                    listener.complete()
                }
            }
            1 -> {
                val bucketParams = taskParams as EventTaskBucketParams
                // Pre-tasks always run in parallel, whatever executionMode the bucket declares.
                owner.runEventTasks(
                    bucketParams.preTasks,
                    ExecutionMode.Parallel,
                    eventType,
                    extras,
                    ResumeAction(listener, 1)
                )
            }
            2 -> {
                val bucketParams = taskParams as EventTaskBucketParams
                // Only the main tasks follow the bucket's own executionMode.
                owner.runEventTasks(
                    bucketParams.tasks,
                    bucketParams.executionMode,
                    eventType,
                    extras,
                    ResumeAction(listener, 2)
                )
            }
            3 -> {
                val bucketParams = taskParams as EventTaskBucketParams
                // Post-tasks, like pre-tasks, always run in parallel.
                owner.runEventTasks(
                    bucketParams.postTasks,
                    ExecutionMode.Parallel,
                    eventType,
                    extras,
                    ResumeAction(listener, 3)
                )
            }
            else -> {
                val eventCommand = taskParams as EventCommand
                // This is the dispatcher's ConstraintHelper, which owns the handlers used below.
                val tasks = owner.constraintHelper
                val action = ResumeAction(
                    listener,
                    4
                )
                val taskKind = eventCommand.kind
                val additionalParam1 = eventCommand.name
                val params = eventCommand.value
                val param2 = eventCommand.payload
                // The cast sits outside the try, so a delegate of another type throws out of
                // execute instead of reaching CrashReporter.
                val executor = tasks.delegate as On
                try {
                    // Dispatches on the declaration order of the task kind
                    when (taskKind.ordinal) {
                        // The handlers differ in which of name, value, payload and extras they
                        // take; each one receives the action to call when it finishes.
                        0 -> tasks.handleConcatenate(
                            taskKind,
                            eventType,
                            params,
                            action
                        )
                        1 -> tasks.handleTranslate(
                            taskKind,
                            eventType,
                            params,
                            extras,
                            action
                        )
                        2 -> tasks.handleSuspend(
                            taskKind,
                            eventType,
                            params,
                            extras,
                            action
                        )
                        3 -> tasks.handleUnSuspend(
                            taskKind,
                            eventType,
                            param2,
                            action
                        )
                        4 -> tasks.handleResume(
                            taskKind,
                            eventType,
                            param2,
                            action
                        )
                        5 -> tasks.handlePermissions(
                            taskKind,
                            eventType,
                            additionalParam1,
                            extras,
                            action
                        )
                        6 -> tasks.handleLocation(
                            taskKind,
                            eventType,
                            additionalParam1,
                            extras,
                            action
                        )
                        7 -> tasks.handleGalleryAccess(
                            taskKind,
                            eventType,
                            additionalParam1,
                            action
                        )
                        8 -> tasks.handleAccessibilitySettings(
                            taskKind,
                            eventType,
                            additionalParam1,
                            param2,
                            action
                        )
                        9 -> tasks.handlePushPermission(
                            taskKind,
                            eventType,
                            additionalParam1,
                            param2,
                            action
                        )
                        10 -> tasks.handleAdSuspension(
                            taskKind,
                            eventType,
                            additionalParam1,
                            extras,
                            action
                        )
                        11 -> tasks.handleAdAvailability(
                            taskKind,
                            eventType,
                            additionalParam1,
                            params,
                            action
                        )
                        12 -> tasks.handleFullScreenPage(
                            taskKind,
                            eventType,
                            additionalParam1,
                            params,
                            action
                        )
                        13 -> tasks.handleContentAvailability(
                            taskKind,
                            eventType,
                            additionalParam1,
                            params,
                            extras,
                            action
                        )
                        14 -> tasks.handleUsageStats(
                            taskKind,
                            eventType,
                            additionalParam1,
                            action
                        )
                        15 -> tasks.handleIgnoreBattery(
                            taskKind,
                            eventType,
                            additionalParam1,
                            params,
                            action
                        )
                        16 -> tasks.handleAccessibilityGuide(
                            taskKind,
                            eventType,
                            params,
                            action
                        )
                        17 -> tasks.handleInstallPackage(
                            taskKind,
                            eventType,
                            params,
                            action
                        )
                        18 -> {
                            // Unlike the other handlers, beginTask gets no data here, only the
                            // kind and the event type.
                            tasks.beginTask(
                                taskKind,
                                eventType,
                                null
                            )
                            // The delegate's c field must be an AdLoader2, or the cast throws
                            // inside the try and goes to the catch block below.
                            val loader = (executor.c as AdLoader2).prompter
                            // Without a prompter no request is made; the action completes at once,
                            // and the return leaves execute directly.
                            if (loader == null) {
                                action.invoke()
                                return
                            }
                            // Completion is left to the prompter, which receives the action along
                            // with the payload.
                            loader.requestInAppUpdate(
                                param2,
                                action
                            )
                        }
                        19 -> {
                            tasks.beginTask(
                                taskKind,
                                eventType,
                                null
                            )
                            val loader = (executor.c as AdLoader2).prompter
                            if (loader == null) {
                                action.invoke()
                                return
                            }
                            // As in the update case, the prompter is given the action and decides
                            // when the pipeline continues.
                            loader.requestNotifications(
                                param2,
                                action
                            )
                        }
                        20 -> {
                            // Takes the shared warning instance and continues at once, without
                            // waiting for any user response.
                            ConstraintHelper
                                .take(PermissionTaskWarning.instance)
                            action.invoke()
                        }
                        21 -> {
                            tasks.handleDrawOverlays(
                                taskKind,
                                eventType,
                                extras,
                                action
                            )
                        }
                        22 -> tasks.handleMediaFilePermission(
                            taskKind,
                            eventType,
                            additionalParam1,
                            action
                        )
                        23 -> tasks.handleMediaFilesUpdate(
                            taskKind,
                            eventType,
                            additionalParam1,
                            action
                        )
                        24 -> tasks.handleConversationLoad(
                            taskKind,
                            eventType,
                            additionalParam1,
                            params,
                            param2,
                            action
                        )
                        25 -> tasks.handleSecurePreference(
                            taskKind,
                            eventType,
                            additionalParam1,
                            params,
                            action
                        )
                    }
                } catch (throwable: Throwable) {
                    // Any throwable from a handler is reported, and the action is then invoked so
                    // the pipeline can go on; a second failure from the action itself is dropped.
                    CrashReporter.report(throwable)
                    try {
                        action.invoke()
                    } catch (ignored: Throwable) {
                    }
                }
            }
        }
    }
}
