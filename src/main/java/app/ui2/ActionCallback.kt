/*
 * Holds one callable that bundles thirteen unrelated small actions. The action is chosen by an
 * integer kind fixed at construction and fed two untyped captured values, first and second. invoke
 * casts those values to the types its branch expects, so a mismatched pair fails with
 * ClassCastException only when the action runs. The branches cover screen navigation, launching a
 * download coroutine for the trending-videos URL, and building an enum parse result or an
 * alternative-name table. Others unregister shared network and constraint listeners, locate a
 * value in a composition slot table, or run work-database transactions before rescheduling.
 * Branches 0, 5, 6 and 8 return a computed value; all others return Unit.
 */
package app.ui2

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast
import androidx.lifecycle.S_2
import androidx.work.impl.WorkDatabase
import composer.RememberedHolder
import composer.ValueState
import app.actions.dispatch.ActionDispatcher
import coroutines.CoroutineBuilders
import database.DatabaseHandle
import descriptors.Kinds
import descriptors.TypeDescriptor
import enums.EnumAdapter
import enums.Parser
import enums.ParserResult
import errors.SerializationError
import events.ItemCollection
import app.download3.DownloadCoroutine
import inspect.CompositionHandle
import inspect.SlotLocation
import inspect.SourcePath
import inspect.SourcePaths
import jobs.IndexedTask
import json.AlternativeNames
import json.JsonFormat
import jsonnames.NamingRules
import kotlin.collections.CollectionsKt
import java.util.UUID
import logging.Logger
import model.DownloadRequest2
import model.WebsiteType
import netcallback.NetworkTags
import netcallback.SharedNetworkCallback
import app.config.MediaUtils
import app.dispatch.BlockingCall
import slots.GroupLayout
import tracking.ConstraintController
import tracking.ConstraintListener
import app.viewmodel.AppViewModel
import work.SchedulerUtils
import work.WorkScheduler
import workops.WorkOperation

/**
 * kind is never range-checked: 0 to 11 select their own branch, and every other value, including
 * negatives, runs the UUID-based work branch at the end.
 */
class ActionCallback(val kind: Int, val first: Any?, val second: Any?) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Example: show false and isLoading true gives 3; only when both are false is the
                // result 2.
                val show = (first as ValueState).value as Boolean
                val isLoading = (second as ValueState).value as Boolean
                return if (show || isLoading) 3 else 2
            }

            1 -> {
                val context = first as Context
                val navigate = second as (String) -> Unit
                // The language segment is read from a preferences file opened in mode 0
                // (MODE_PRIVATE), so a stored lang of fr yields the route language/fr/true.
                navigate("language/${context.getSharedPreferences("vidmyVideoDownloaderPreference", 0).getString("lang", "") ?: ""}/true")
            }

            2 -> {
                val context = first as Activity
                val appViewModel = second as AppViewModel
                // Without connectivity no coroutine is launched. The view model's
                // trendingVideosUrl and apiToken are read here, when the action runs, so the
                // launch uses whatever values they hold at that moment.
                if (MediaUtils.isNetworkAvailable(context)) {
                    CoroutineBuilders.launch(
                        S_2.h(appViewModel),
                        null,
                        null,
                        DownloadCoroutine(appViewModel, appViewModel.trendingVideosUrl, appViewModel.apiToken, null, 20),
                        3
                    )
                } else {
                    // Duration 0 is Toast.LENGTH_SHORT, and the message text is looked up from the
                    // activity's resources.
                    Toast.makeText(context, context.resources.getString(2131952212), 0).show()
                }
            }

            3 -> {
                val navigate = first as (String) -> Unit
                val website = second as WebsiteType
                // The route embeds the WebsiteType's name, so a value named X navigates to
                // howToDownload/X.
                navigate("howToDownload/${website.name}")
            }

            4 -> {
                val goBack = first as (String) -> Unit
                val onConfirm = second as (DownloadRequest2) -> Unit
                // Navigation back is requested first, and the MOVIES request is handed to the
                // confirm callback only after goBack has returned.
                goBack("back")
                onConfirm.invoke(DownloadRequest2.MOVIES)
            }

            5 -> {
                val enumeration = first as EnumAdapter
                val serialName = second as String
                val entries = enumeration.values
                // The parser is sized with the entry count up front. It then receives every entry
                // name, in the order of values, each with the flag false.
                val parserResult: ParserResult = Parser(serialName, entries.size)
                for (enumEntry in entries) {
                    parserResult.addElement(enumEntry.name, false)
                }
                return parserResult
            }

            6 -> {
                val enumDescriptor = first as TypeDescriptor
                val json = second as JsonFormat
                val map = LinkedHashMap<String, Int>()
                val configuration = json.configuration
                // NamingRules.check runs on the descriptor before any alternative names are
                // gathered.
                NamingRules.check(enumDescriptor, json)
                val elementsCount = enumDescriptor.elementCount()
                for (i10 in 0 until elementsCount) {
                    val annotations = enumDescriptor.elementAnnotations(i10)
                    val arrayList = ArrayList<Any?>()
                    for (annotation in annotations) {
                        if (annotation is AlternativeNames) {
                            arrayList.add(annotation)
                        }
                    }
                    // The AlternativeNames annotations of one element are collected and handed to
                    // CollectionsKt.q. Its result is cast to a nullable AlternativeNames, and null
                    // skips the element.
                    val alternativeNames = CollectionsKt.q(arrayList) as AlternativeNames?
                    if (alternativeNames != null) {
                        val protoNumbers = alternativeNames.names()
                        if (protoNumbers != null) {
                            for (protoName in protoNumbers) {
                                val str = if (enumDescriptor.kind() == Kinds.ENUM) "enum value" else "property"
                                // Each name maps to exactly one element index, and a repeat throws
                                // whether it comes from another element or the same one. Example:
                                // if element 0 lists a and b and element 1 lists b, the second b
                                // raises SerializationError naming both elements.
                                if (map.containsKey(protoName)) {
                                    throw SerializationError("The suggested name '$protoName' for $str ${enumDescriptor.elementName(i10)} is already one of the names for " +
                                            "$str ${enumDescriptor.elementName(map.getValue(protoName))} in $enumDescriptor")
                                }
                                map.put(protoName, i10)
                            }
                        }
                    }
                }
                // With no alternative names anywhere, an empty map is returned instead of the
                // working map. Otherwise entries keep insertion order, by element index and then
                // by name order.
                return if (map.isEmpty()) emptyMap<String, Int>() else map
            }

            7 -> {
                val networkRequestState = first as ActionDispatcher
                val controller = second as ConnectivityManager
                // Removal and the possible unregister happen under the same lock, so the shared
                // callback is torn down only when the request set is left empty.
                synchronized(SharedNetworkCallback.lock) {
                    val set = SharedNetworkCallback.requests
                    set.remove(networkRequestState)
                    // This also runs when the dispatcher was not in the set, as long as the set is
                    // empty after the remove call.
                    if (set.isEmpty()) {
                        Logger.get().debug(NetworkTags.TAG, "NetworkRequestConstraintController unregister shared callback")
                        controller.unregisterNetworkCallback(SharedNetworkCallback.callback)
                        // The cached state, the network and the registered flag are cleared inside
                        // the same locked block as the unregister call.
                        SharedNetworkCallback.lastState = null
                        SharedNetworkCallback.lastNetwork = null
                        SharedNetworkCallback.registered = false
                    }
                }
            }

            8 -> {
                val constraints = first as CompositionHandle
                val anchor = second
                val constraintLayoutState = constraints.composer
                val slotTable = constraintLayoutState.slotTable
                var location: SlotLocation? = null
                // First pass: groups are scanned in index order for the first node, or slot within
                // a group, that is the anchor itself or a RememberedHolder wrapping it. Matching
                // uses identity (===), not equals.
                val reader = slotTable.openReader()
                try {
                    // Look for the group whose node or one of whose slots holds the value
                    var i10 = 0
                    loop@ while (i10 < slotTable.groupsSize) {
                        if (reader.isNode(i10)) {
                            val leaf = reader.node(i10)
                            if (leaf === anchor || (leaf as? RememberedHolder)?.wrapped() === anchor) {
                                // A node match records a null slot, which sets it apart from a
                                // slot match, which carries its offset.
                                location = SlotLocation(i10, null)
                                break
                            }
                        }
                        val groups = reader.groups
                        val auxiliaryStart = GroupLayout.dataIndex(i10, groups)
                        // The slots of group i10 start at its data index and end at a value read
                        // from groups for the following group, or at slotsSize when i10 is the
                        // last group. The difference is the number of slots scanned.
                        val endCurrent = if (i10 + 1 < reader.groupCount) groups[((i10 + 1) * 5) + 4] else reader.slotsSize
                        val auxiliaryCount = endCurrent - auxiliaryStart
                        for (offset in 0 until auxiliaryCount) {
                            val packed = reader.slotAt(i10, offset)
                            if (packed === anchor || (packed as? RememberedHolder)?.wrapped() === anchor) {
                                location = SlotLocation(i10, offset)
                                break@loop
                            }
                        }
                        i10++
                    }
                } finally {
                    // The reader is closed even if the scan throws. A fresh reader is opened below
                    // instead of reusing this one.
                    reader.close()
                }
                val validAnchors = if (location != null) {
                    val slotId = location.group
                    val auxiliarySlot = location.slot
                    val reader2 = slotTable.openReader()
                    val collected = try {
                        // SourcePaths.collect gets the group and the nullable slot found above.
                        // The composer's trailingInfo is appended after its entries.
                        SourcePaths.collect(reader2, slotId, auxiliarySlot)
                    } finally {
                        reader2.close()
                    }
                    collected + constraintLayoutState.trailingInfo()
                } else {
                    // No match gives an empty path list, but the composer's tag is still placed in
                    // the SourcePath.
                    emptyList()
                }
                return SourcePath(validAnchors, constraintLayoutState.tag)
            }

            9 -> {
                val callback = first as ConstraintController
                val airPlayRouteProvider = second as ConstraintListener
                val parent = callback.tracker
                synchronized(parent.lock) {
                    // Tracking stops only when this listener was actually removed and was the last
                    // one. Removing an absent listener leaves tracking running.
                    if ((parent.listeners as LinkedHashSet<Any?>).remove(airPlayRouteProvider) && (parent.listeners as LinkedHashSet<Any?>).isEmpty()) {
                        parent.stopTracking()
                    }
                }
            }

            // The second value is forwarded unchanged to accept. Whatever accept returns is
            // dropped, and Unit is returned.
            10 -> {
                (first as ItemCollection).accept(second)
            }

            11 -> {
                val syncJobCallback = first as WorkScheduler
                val id = second as String
                val workDatabase: WorkDatabase = syncJobCallback.workDatabase
                // The operation is built from the string id and run inside a database transaction.
                // Scheduling happens only after runInTransaction returns, so the schedulers see
                // the finished transaction.
                val async = WorkOperation(workDatabase, id, syncJobCallback, 1)
                workDatabase.runInTransaction(BlockingCall(20, async))
                SchedulerUtils.schedule(syncJobCallback.configuration, workDatabase, syncJobCallback.schedulers)
            }

            else -> {
                val syncJobCallback2 = first as WorkScheduler
                // This branch has the same shape as kind 11 but is keyed by a UUID and wrapped in
                // an IndexedTask. If the transaction throws, SchedulerUtils.schedule is not
                // reached.
                val id = second as UUID
                val workDatabase2: DatabaseHandle = syncJobCallback2.workDatabase
                val async2 = IndexedTask(1, syncJobCallback2, id)
                workDatabase2.runInTransaction(BlockingCall(20, async2))
                SchedulerUtils.schedule(syncJobCallback2.configuration, syncJobCallback2.workDatabase, syncJobCallback2.schedulers)
            }
        }
        // Every branch that does not return early ends here, so kinds 1 to 4, 7, 9, 10, 11 and the
        // last branch all yield Unit.
        return Unit
    }
}
