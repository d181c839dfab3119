/*
 * Gathers constraint controllers and exposes them as a cue source with a single event, then builds
 * a combined flow over whichever controllers apply to a work spec. The trackers constructor picks
 * controllers by API level. getCues and the event-time methods describe one event at time zero.
 * createCueSet filters by hasConstraint, tracks each controller that passes and merges the
 * results.
 */
package app.tracking

import android.net.ConnectivityManager
import android.os.Build
import app.work.tracking.CueGroup
import constraints.ConstraintsLog
import constraints.NetworkRequestController
import controllers.ConstraintController
import controllers.ConstraintTrackerController
import controllers.NetworkMeteredController
import controllers.NetworkNotRoamingController
import cue.CueSource
import flow.Flow
import flow.Flows
import java.util.Collections
import trackers.Trackers
import util.Assertions
import work.WorkSpec

class CueControllerSet : CueSource {
    @JvmField
    val controllers: List<*>

    constructor(controllers: List<*>) {
        this.controllers = controllers
    }

    constructor(trackers: Trackers) {
        val tag = ConstraintsLog.TAG
        val reasons = trackers.batteryChargingTracker
        val builder = trackers.networkStateTracker
        val work = trackers.batteryNotLowTracker
        val position = trackers.storageNotLowTracker

        // Three controllers are always added. API 28+ adds one more for four in total, while older
        // versions add four for seven.
        val controllers = mutableListOf<ConstraintController>(
            ConstraintTrackerController(reasons),
            ConstraintTrackerController(work, 0.toByte()),
            ConstraintTrackerController(position, '\u0000')
        )

        // API 28+ watches connectivity directly; older versions use the network state tracker.
        if (Build.VERSION.SDK_INT >= 28) {
            val json = trackers.context
            val openParam = json.getSystemService("connectivity") as ConnectivityManager
            controllers.add(NetworkRequestController(openParam))
        } else {
            controllers.addAll(
                listOf(
                    ConstraintTrackerController(builder!!, 2),
                    ConstraintTrackerController(builder, 3),
                    NetworkNotRoamingController(builder),
                    NetworkMeteredController(builder)
                )
            )
        }

        this.controllers = controllers
    }

    override fun getCues(timeUs: Long): List<*> {
        // Every non-negative time sees all controllers; negative times see none.
        return if (timeUs >= 0L) controllers else Collections.emptyList<Any>()
    }

    override fun getEventTime(index: Int): Long {
        Assertions.checkArgument(index == 0)
        return 0L
    }

    override fun getEventTimeCount(): Int {
        return 1
    }

    override fun getNextEventTimeIndex(timeUs: Long): Int {
        // Before time zero the next event is index 0. From zero on there is none, which is
        // signalled by -1.
        return if (timeUs < 0L) 0 else -1
    }

    fun createCueSet(spec: WorkSpec): Flow {
        val activeControllers = ArrayList<ConstraintController>()
        for (controller in controllers) {
            // Every element must be a ConstraintController, or this cast throws.
            if ((controller as ConstraintController).hasConstraint(spec)) activeControllers.add(controller)
        }

        // Each selected controller is tracked against the spec's constraints, and the results are
        // combined in list order.
        val cueArray = activeControllers.map { it.track(spec.constraints) }.toTypedArray()
        return Flows.distinctUntilChanged(CueGroup(4, cueArray))
    }
}
