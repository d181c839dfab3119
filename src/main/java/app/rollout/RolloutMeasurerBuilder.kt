/*
 * Keeps a list of measurer factories and offers it three ways: as one combined HTML filter, as a
 * cue timeline with a single event at time zero, and as a built RolloutAssignments value. The list
 * must be assigned before build is called.
 */
package app.rollout

import android.content.Context
import ads.listener2.CompositeHtmlFilter
import ads.listener2.HtmlFilter
import ads.listener2.MeasurerProvider
import measurer.MeasurerFactory
import cues.CueSource
import app.compat.Assertions

/**
 * Holds the rollout assignments and builds measurers from them.
 */
public class RolloutMeasurerBuilder() : MeasurerProvider, CueSource {

    /** The argument is not used. */
    public constructor(ignored: Int) : this()

    /**
     * One [MeasurerFactory] per assignment.
     * `null` until assigned; assigning `null` is rejected.
     */
    public var rolloutAssignments: List<MeasurerFactory>? = null
        set(value) {
            if (value == null) throw NullPointerException("Null rolloutAssignments")
            field = value
        }

    override fun createMeasurer(context: Context): HtmlFilter? =
        rolloutAssignments
            ?.takeIf { it.isNotEmpty() }
            ?.let { fs ->
                val appContext = context.applicationContext
                val parts = ArrayList<HtmlFilter>().apply {
                    // Each factory gets the application context, not the passed context. A factory
                    // that throws or returns null is skipped, so one bad assignment does not drop
                    // the others.
                    fs.forEach { f -> runCatching { f.create(appContext) }.getOrNull()?.let { add(it) } }
                }
                // With three factories where one throws, the composite wraps the other two. If
                // every factory fails, the result is null instead of an empty composite.
                if (parts.isEmpty()) null else CompositeHtmlFilter(parts)
            }

    /**
     * Negative times get an empty list. Any other time gets the current list, which is still null
     * if nothing was assigned.
     */
    override fun getCues(presentationTimeUs: Long): List<MeasurerFactory>? =
        if (presentationTimeUs >= 0) rolloutAssignments else emptyList()

    override fun getEventTimeCount(): Int = 1
    override fun getEventTime(index: Int): Long {
        Assertions.checkArgument(index == 0)
        return 0
    }
    /**
     * A negative time is before the only event, at index 0. From time zero on, -1 means no further
     * event.
     */
    override fun getNextEventTimeIndex(timeUs: Long): Int = if (timeUs < 0) 0 else -1

    /**
     * Throws IllegalStateException if rolloutAssignments was never set.
     */
    public fun build(): RolloutAssignments = RolloutAssignments(
        checkNotNull(rolloutAssignments) { "Missing required properties: rolloutAssignments" }
    )
}
