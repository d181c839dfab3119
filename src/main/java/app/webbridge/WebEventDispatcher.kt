/*
 * Schedules web event work on coroutines. Batches of tasks built from commands or items are
 * launched on the IO dispatcher inside one SnapFetchCoroutine, together with a channel and a
 * completion function. Single events are launched on the main dispatcher as an ActionDispatchJob.
 * The dispatcher passes itself into every task and job it builds and exposes its constructor
 * arguments as public properties.
 */
package app.webbridge

import app.ads.transition.CoroutineDispatchers
import app.callback.EventCallbackProcessor
import app.dispatch.AppCoroutineScope
import app.dispatch.SnapFetchCoroutine
import app.events.EventChannel
import app.events.EventCommand
import app.events.EventItem
import app.events.EventType
import app.jobs.ActionDispatchJob
import app.state.StateGroupController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

class WebEventDispatcher(
    sourceName: String,
    stateGroupController: StateGroupController,
    eventCallbackProcessor: EventCallbackProcessor,
    coroutineScope: AppCoroutineScope,
    coroutineDispatchers: CoroutineDispatchers,
    sequenceMap: Map<*, *>?,
) {
    val coroutineScope: CoroutineScope = coroutineScope
    val sequenceMap = sequenceMap
    val sourceName = sourceName
    val eventCallbackProcessor = eventCallbackProcessor
    val coroutineDispatchers = coroutineDispatchers
    val stateGroupController = stateGroupController

    /**
     * Returns once the coroutine is launched; the list and the function are handed to
     * SnapFetchCoroutine unchanged.
     */
    fun launchEventBatch(channel: EventChannel, list: List<Any?>, function: () -> Unit) {
        coroutineScope.launch(
            coroutineDispatchers.getIo(), CoroutineStart.DEFAULT,
            SnapFetchCoroutine(list, channel, function, this, null, 3)
        )
    }

    fun dispatchEventBatch(
        list: List<EventCommand>,
        channel: EventChannel,
        eventType: EventType,
        args: List<Any?>,
        function: () -> Unit
    ) {
        // One EventTask per command, in the same order, all sharing the event type and args; an
        // empty list still launches a batch.
        val tasks =
            list.map { eventCommand ->
                EventTask(this, eventType, eventCommand, args)
            }

        launchEventBatch(channel, tasks, function)
    }

    fun dispatchEvent(
        eventType: EventType,
        payload: Any?,
        list: List<Any?>
    ) {
        // Returns without waiting; the payload and list are handed to the job as given.
        coroutineScope.launch(
            coroutineDispatchers.getMain(), CoroutineStart.DEFAULT,
            ActionDispatchJob(this, eventType, payload, list, null)
        )
    }


    companion object {
        /**
         * Builds one EventTask per item and always batches them on the Sequence channel, with
         * DelayedHideTask as the completion function.
         */
        @JvmStatic
        fun scheduleEvents(
            dispatcher: WebEventDispatcher,
            eventType: EventType,
            events: List<EventItem>,
            args: List<Any?>
        ) {
            val tasks =
                events.map { item ->
                    EventTask(dispatcher, item, eventType, args, 0)
                }
            dispatcher.launchEventBatch(EventChannel.Sequence, tasks, DelayedHideTask)
        }

    }
}
