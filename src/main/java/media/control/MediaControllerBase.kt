/*
 * Implements seek navigation, timeline queries and ad and measurement callbacks in one abstract
 * base whose behaviour is chosen by kind. Kind also fixes what delegate holds. In the seek and
 * timeline methods, kind 0 treats this as a PlaybackEngine and fills a TimelineWindow delegate;
 * other kinds treat it as a LegacyPlayer and fill a LegacyWindow. Kinds 4, 7 and 8 keep a
 * MeasurementHost, an event list or an AdProcessCallback for flushLog, addEvent and the ad
 * callbacks. seekToNext, seekToPrevious and seekToOffset work out a target item or clamped
 * position from the current timeline and pass it to the abstract seekTo.
 */
package media.control

import adevents.AdDisplayListener
import adprocess.ProcessError
import android.content.Context
import android.os.Bundle
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.util.Clock
import com.google.firebase.messaging.s_2
import config.ConfigStore
import engine.PlaybackEngine
import handlers.ResultHandler
import iab.IabFailure
import immutables.ItemLists
import io.bidmachine.AdProcessCallback
import java.util.ArrayList
import legacy.LegacyMediaItem
import legacy.LegacyPlayer
import legacy.LegacyPlayerControl
import legacy.LegacyWindow
import legacyutil.LegacyTime
import measurement.MeasurementHost
import measurement.MeasurementLog
import measurement.MeasurementScope
import measurement.MeasurementSettings
import mediautil.MediaTime
import mraid.MraidLogger
import mraid.MraidViewHost
import recording.SourceEvent
import slots.SlotMarker
import sourceinfo.SourceGroup
import sourceinfo.SourceKey

// Marker for an unset time or position
private const val TIME_UNSET = -9223372036854775807L

abstract class MediaControllerBase :
    PlaybackControl,
    AdDisplayListener,
    MeasurementScope,
    ResultHandler,
    LegacyPlayerControl {

    /**
     * Picks the branch in every when below and fixes what delegate must hold: 4 a MeasurementHost,
     * 7 an ArrayList, 8 an AdProcessCallback, 9 a LegacyWindow, 3 nothing. Any other kind given to
     * the one-argument constructor gets a TimelineWindow.
     */
    val kind: Int
    /**
     * Untyped, so each method casts it to the type its kind implies. A kind and delegate that do
     * not match fail with ClassCastException at the first such call, not at construction.
     */
    var delegate: Any? = null

    /**
     * Stores both values without checking that delegate fits the kind.
     */
    constructor(kind: Int, delegate: Any?) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Kind 4 with a MeasurementHost, which flushLog casts delegate back to.
     */
    constructor(delegate: MeasurementHost) {
        kind = 4
        Preconditions.checkNotNull(delegate)
        this.delegate = delegate
    }

    /**
     * Kind 8; onExpired, onLoadFailed and onShowFailed forward to this callback.
     */
    constructor(adProcessCallback: AdProcessCallback) {
        kind = 8
        this.delegate = adProcessCallback
    }

    /**
     * Builds the delegate the kind needs. Kind 0 gets the TimelineWindow that the engine branches
     * fill, kind 9 the LegacyWindow the legacy branches fill, and kind 7 the list that addEvent
     * appends to.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            3 -> {
            }

            7 -> {
                delegate = ArrayList<Any?>()
            }

            9 -> {
                delegate = LegacyWindow()
            }

            else -> {
                delegate = TimelineWindow()
            }
        }
    }

    /**
     * Example: at 12000 ms with a 5000 ms back increment the target is 7000 ms; seekToOffset
     * floors the result at 0.
     */
    fun seekBack() {
        val player = this as LegacyPlayer
        player.verifyApplicationThread()
        seekToOffset(11, -player.seekBackIncrementMs)
    }

    /**
     * Moves by the forward increment; seekToOffset caps the target at the known duration.
     */
    fun seekForward() {
        val player = this as LegacyPlayer
        player.verifyApplicationThread()
        seekToOffset(12, player.seekForwardIncrementMs)
    }

    /**
     * Seeks within the current item index, with isRepeatingCurrentItem false.
     */
    fun seekToCurrentItem(seekCommand: Int, positionMs: Long) {
        seekTo(positionMs, (this as LegacyPlayer).currentMediaItemIndex(), false)
    }

    /**
     * With an empty timeline or a playing ad, only ignoreSeek runs. If a next index exists, it
     * jumps to that item at TIME_UNSET, flagged as repeating when the index equals the current
     * one. With no next item, a live and dynamic current item is sought again at TIME_UNSET
     * instead.
     */
    fun seekToNext() {
        when (kind) {
            0 -> {
                val engine = this as PlaybackEngine
                if (!engine.currentTimeline().isEmpty() && !engine.isPlayingAd()) {
                    if (nextEngineIndex(engine) != -1) {
                        val next = nextEngineIndex(engine)
                        if (next == -1) {
                            ignoreSeek()
                        } else if (next == engine.currentMediaItemIndex()) {
                            seekTo(TIME_UNSET, engine.currentMediaItemIndex(), true)
                        } else {
                            seekTo(TIME_UNSET, next, false)
                        }
                    } else if (isCurrentMediaItemLive() && isCurrentMediaItemDynamic()) {
                        seekTo(TIME_UNSET, engine.currentMediaItemIndex(), false)
                    } else {
                        ignoreSeek()
                    }
                } else {
                    ignoreSeek()
                }
            }

            else -> {
                // Makes the same decisions as the engine branch, but the cases where the engine
                // calls ignoreSeek do nothing here.
                val player = this as LegacyPlayer
                if (!player.currentTimeline().isEmpty() && !player.isPlayingAd()) {
                    if (nextLegacyIndex(player) != -1) {
                        val next = nextLegacyIndex(player)
                        if (next != -1) {
                            if (next == player.currentMediaItemIndex()) {
                                seekTo(TIME_UNSET, player.currentMediaItemIndex(), true)
                            } else {
                                seekTo(TIME_UNSET, next, false)
                            }
                        }
                    } else if (isCurrentMediaItemLive() && isCurrentMediaItemDynamic()) {
                        seekTo(TIME_UNSET, player.currentMediaItemIndex(), false)
                    }
                }
            }
        }
    }

    /**
     * Clamps current position plus offset to 0..duration, or only to at least 0 when duration is
     * TIME_UNSET. Example: 2000 + (-5000) gives 0, and 58000 + 5000 with duration 60000 gives
     * 60000.
     */
    fun seekToOffset(seekCommand: Int, offsetMs: Long) {
        when (kind) {
            0 -> {
                val engine = this as PlaybackEngine
                val position = engine.currentPosition() + offsetMs
                val duration = engine.duration()
                seekTo(
                    Math.max(if (duration != TIME_UNSET) Math.min(position, duration) else position, 0L),
                    engine.currentMediaItemIndex(),
                    false,
                )
            }

            else -> {
                // Non-engine kinds go through seekToCurrentItem with the command; the engine
                // branch calls seekTo directly.
                val player = this as LegacyPlayer
                val position = player.currentPosition() + offsetMs
                val duration = player.duration()
                seekToCurrentItem(
                    seekCommand,
                    Math.max(if (duration != TIME_UNSET) Math.min(position, duration) else position, 0L),
                )
            }
        }
    }

    /**
     * A live item that is not seekable can only move to the previous item, if there is one.
     * Otherwise the previous item is chosen only when one exists and the position is within a
     * threshold; in every other case the current item restarts at 0.
     */
    fun seekToPrevious() {
        when (kind) {
            0 -> {
                val engine = this as PlaybackEngine
                if (!engine.currentTimeline().isEmpty() && !engine.isPlayingAd()) {
                    val hasPrevious = previousEngineIndex(engine) != -1
                    if (isCurrentMediaItemLive() && !isCurrentMediaItemSeekable()) {
                        if (hasPrevious) {
                            val previous = previousEngineIndex(engine)
                            if (previous == -1) {
                                ignoreSeek()
                            } else if (previous == engine.currentMediaItemIndex()) {
                                seekTo(TIME_UNSET, engine.currentMediaItemIndex(), true)
                            } else {
                                seekTo(TIME_UNSET, previous, false)
                            }
                        } else {
                            ignoreSeek()
                        }
                    } else {
                        if (hasPrevious) {
                            val position = engine.currentPosition()
                            engine.verifyApplicationThread()
                            // The threshold comes from the engine, while the legacy branch uses a
                            // fixed 3000 ms. Example: at 2500 ms with a previous item the player
                            // jumps back, but at 4000 ms it restarts the current item.
                            if (position <= engine.maxSeekToPreviousPositionMs) {
                                val previous = previousEngineIndex(engine)
                                if (previous == -1) {
                                    ignoreSeek()
                                    return
                                }
                                if (previous == engine.currentMediaItemIndex()) {
                                    seekTo(TIME_UNSET, engine.currentMediaItemIndex(), true)
                                    return
                                }
                                seekTo(TIME_UNSET, previous, false)
                                return
                            }
                        }
                        // Reached when there is no previous item or the position is past the
                        // threshold.
                        seekTo(0L, engine.currentMediaItemIndex(), false)
                    }
                } else {
                    ignoreSeek()
                }
            }

            else -> {
                val player = this as LegacyPlayer
                if (!player.currentTimeline().isEmpty() && !player.isPlayingAd()) {
                    val hasPrevious = previousLegacyIndex(player) != -1
                    // Unlike the engine branch, cases with no target return here without calling
                    // ignoreSeek.
                    if (isCurrentMediaItemLive() && !isCurrentMediaItemSeekable()) {
                        if (hasPrevious) {
                            val previous = previousLegacyIndex(player)
                            if (previous != -1) {
                                if (previous == player.currentMediaItemIndex()) {
                                    seekTo(TIME_UNSET, player.currentMediaItemIndex(), true)
                                } else {
                                    seekTo(TIME_UNSET, previous, false)
                                }
                            }
                        }
                    } else {
                        if (hasPrevious) {
                            val position = player.currentPosition()
                            player.verifyApplicationThread()
                            if (position <= 3000L) {
                                val previous = previousLegacyIndex(player)
                                if (previous == -1) {
                                    return
                                }
                                if (previous == player.currentMediaItemIndex()) {
                                    seekTo(TIME_UNSET, player.currentMediaItemIndex(), true)
                                    return
                                }
                                seekTo(TIME_UNSET, previous, false)
                                return
                            }
                        }
                        seekToCurrentItem(7, 0L)
                    }
                }
            }
        }
    }

    // Repeat mode 1 is looked at as 0 when searching for a neighbouring item.
    private fun nextEngineIndex(engine: PlaybackEngine): Int {
        val timeline = engine.currentTimeline()
        if (timeline.isEmpty()) {
            return -1
        }
        val index = engine.currentMediaItemIndex()
        engine.verifyApplicationThread()
        val repeatMode = engine.repeatMode
        val effectiveMode = if (repeatMode == 1) 0 else repeatMode
        engine.verifyApplicationThread()
        return timeline.nextWindowIndex(index, effectiveMode, engine.shuffleModeEnabled)
    }

    /**
     * Callers treat -1 as "no previous item"; an empty timeline returns it before any player
     * setting is read.
     */
    private fun previousEngineIndex(engine: PlaybackEngine): Int {
        val timeline = engine.currentTimeline()
        if (timeline.isEmpty()) {
            return -1
        }
        val index = engine.currentMediaItemIndex()
        engine.verifyApplicationThread()
        val repeatMode = engine.repeatMode
        val effectiveMode = if (repeatMode == 1) 0 else repeatMode
        engine.verifyApplicationThread()
        return timeline.previousWindowIndex(index, effectiveMode, engine.shuffleModeEnabled)
    }

    /**
     * Same lookup as nextEngineIndex, with repeat and shuffle settings read from the LegacyPlayer.
     */
    private fun nextLegacyIndex(player: LegacyPlayer): Int {
        val timeline = player.currentTimeline()
        if (timeline.isEmpty()) {
            return -1
        }
        val index = player.currentMediaItemIndex()
        player.verifyApplicationThread()
        val repeatMode = player.repeatMode
        val effectiveMode = if (repeatMode == 1) 0 else repeatMode
        player.verifyApplicationThread()
        return timeline.nextWindowIndex(index, effectiveMode, player.shuffleModeEnabled)
    }

    /**
     * Mirrors previousEngineIndex for the LegacyPlayer.
     */
    private fun previousLegacyIndex(player: LegacyPlayer): Int {
        val timeline = player.currentTimeline()
        if (timeline.isEmpty()) {
            return -1
        }
        val index = player.currentMediaItemIndex()
        player.verifyApplicationThread()
        val repeatMode = player.repeatMode
        val effectiveMode = if (repeatMode == 1) 0 else repeatMode
        player.verifyApplicationThread()
        return timeline.previousWindowIndex(index, effectiveMode, player.shuffleModeEnabled)
    }

    /**
     * Wraps the one item in a list, builds a media source for each entry with the player's
     * factory, and replaces the player's sources with that list.
     */
    fun setMediaItem(mediaItem: LegacyMediaItem) {
        val items = ItemLists.of(mediaItem)
        val player = this as LegacyPlayer
        player.verifyApplicationThread()
        val list = ArrayList<Any?>()
        for (i in 0 until items.count) {
            val item = items.get(i) as LegacyMediaItem
            list.add(player.mediaSourceFactory.createMediaSource(item))
        }
        player.setMediaSources(list)
    }

    /**
     * Resolves a SourceKey through groupFor and returns a SourceGroup as it is. Anything else,
     * including null, throws IllegalStateException.
     */
    fun toSourceGroup(value: Any?): SourceGroup {
        if (value is SourceKey) {
            return groupFor(value)
        }
        if (value !is SourceGroup) {
            throw IllegalStateException("Unexpected child source info $value")
        }
        return value
    }

    /**
     * Needs kind 4's MeasurementHost delegate; the log is checked for initialization before it is
     * flushed.
     */
    fun flushLog() {
        val log = (delegate as MeasurementHost).log
        MeasurementHost.checkInitialized(log)
        log.flush()
    }

    /**
     * This and the next four MeasurementScope accessors throw NullPointerException on every call.
     */
    override fun configStore(): ConfigStore {
        throw NullPointerException()
    }

    override fun measurementSettings(): MeasurementSettings {
        throw NullPointerException()
    }

    override fun measurementLog(): MeasurementLog {
        throw NullPointerException()
    }

    override fun context(): Context {
        throw NullPointerException()
    }

    override fun clock(): Clock {
        throw NullPointerException()
    }

    /**
     * Searches depth-first for value. A leaf group without bounds matches anything. A leaf with
     * bounds matches an Int inside [start, end), or equal to start when start == end; any other
     * value gives false. In a group with children, the first child that is an equal SourceKey or a
     * matching SourceGroup wins.
     */
    fun matchesSourceInfo(
        key: Int,
        group: SourceGroup,
        value: Any?,
    ): Boolean {
        val children = group.children()
        var matched = false
        if (children == null) {
            if (!group.hasBounds()) {
                // An unbounded leaf records the caller's key, while a bounded leaf records its own
                // group key.
                addEvent(key, group, null)
                return true
            }
            val start = group.start()
            val end = group.end()
            if (value is Int) {
                val intValue = value.toInt()
                // Example: bounds 5..10 match 5 through 9 but not 10, and bounds 4..4 match only
                // 4.
                if (start <= intValue && intValue < end || start == end && start == value.toInt()) {
                    matched = true
                }
                if (matched) {
                    addEvent(group.key(), group, null)
                }
                return matched
            }
        } else {
            val size = children.size
            for (position in 0 until size) {
                val child = children[position]
                if (child is SourceKey) {
                    if (child == value) {
                        addEvent(group.key(), group, child)
                        return true
                    }
                } else {
                    if (child !is SourceGroup) {
                        throw IllegalStateException("Unexpected child source info $child")
                    }
                    // The recursive call records its own event first, so the list holds the
                    // innermost group before each of its ancestors.
                    if (matchesSourceInfo(key, child, value)) {
                        addEvent(group.key(), group, child)
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Appends to delegate as a list, so it needs the ArrayList that kind 7 creates.
     */
    fun addEvent(
        key: Int,
        group: SourceGroup?,
        child: Any?,
    ) {
        val event = SourceEvent(key, null, null)
        (delegate as ArrayList<Any?>).add(event)
    }

    /**
     * Fills the kind's shared window for the current index and converts its microsecond duration
     * to milliseconds; an empty timeline gives TIME_UNSET. Each call overwrites that same window
     * object, as do the live, dynamic and seekable checks.
     */
    fun contentDuration(): Long {
        return when (kind) {
            0 -> {
                val engine = this as PlaybackEngine
                val timeline = engine.currentTimeline()
                if (timeline.isEmpty()) {
                    TIME_UNSET
                } else {
                    MediaTime.usToMs(
                        timeline.window(engine.currentMediaItemIndex(), delegate as TimelineWindow, 0L).durationUs,
                    )
                }
            }

            else -> {
                val player = this as LegacyPlayer
                val timeline = player.currentTimeline()
                if (timeline.isEmpty()) {
                    TIME_UNSET
                } else {
                    LegacyTime.usToMs(
                        timeline.window(player.currentMediaItemIndex(), delegate as LegacyWindow, 0L).durationUs,
                    )
                }
            }
        }
    }

    /**
     * Performs no seek; it only runs the engine's application-thread check.
     */
    fun ignoreSeek() {
        (this as PlaybackEngine).verifyApplicationThread()
    }

    /**
     * Reads bit number command from the available commands' flag set.
     */
    fun isCommandAvailable(command: Int): Boolean {
        return when (kind) {
            0 -> {
                val engine = this as PlaybackEngine
                engine.verifyApplicationThread()
                engine.availableCommands.flagSet.flags.get(command)
            }

            else -> {
                val player = this as LegacyPlayer
                player.verifyApplicationThread()
                player.availableCommands.flagSet.flags.get(command)
            }
        }
    }

    /**
     * False for an empty timeline; otherwise reads isDynamic from the window filled for the
     * current index.
     */
    fun isCurrentMediaItemDynamic(): Boolean {
        return when (kind) {
            0 -> {
                val engine = this as PlaybackEngine
                val timeline = engine.currentTimeline()
                !timeline.isEmpty() &&
                    timeline.window(engine.currentMediaItemIndex(), delegate as TimelineWindow, 0L).isDynamic
            }

            else -> {
                val player = this as LegacyPlayer
                val timeline = player.currentTimeline()
                !timeline.isEmpty() &&
                    timeline.window(player.currentMediaItemIndex(), delegate as LegacyWindow, 0L).isDynamic
            }
        }
    }

    /**
     * Same pattern as isCurrentMediaItemDynamic, reading isLive() from the filled window.
     */
    fun isCurrentMediaItemLive(): Boolean {
        return when (kind) {
            0 -> {
                val engine = this as PlaybackEngine
                val timeline = engine.currentTimeline()
                !timeline.isEmpty() &&
                    timeline.window(engine.currentMediaItemIndex(), delegate as TimelineWindow, 0L).isLive()
            }

            else -> {
                val player = this as LegacyPlayer
                val timeline = player.currentTimeline()
                !timeline.isEmpty() &&
                    timeline.window(player.currentMediaItemIndex(), delegate as LegacyWindow, 0L).isLive()
            }
        }
    }

    /**
     * These three callbacks forward unchanged to delegate, which must be an AdDisplayListener.
     */
    override fun onDismissed(bundle: Bundle?) {
        (delegate as AdDisplayListener).onDismissed(bundle)
    }

    override fun onError(bundle: Bundle?) {
        (delegate as AdDisplayListener).onError(bundle)
    }

    override fun onShown(bundle: Bundle?) {
        (delegate as AdDisplayListener).onShown(bundle)
    }

    /**
     * seekToPrevious uses this to decide whether a live item can only move to the previous item.
     */
    fun isCurrentMediaItemSeekable(): Boolean {
        return when (kind) {
            0 -> {
                val engine = this as PlaybackEngine
                val timeline = engine.currentTimeline()
                !timeline.isEmpty() &&
                    timeline.window(engine.currentMediaItemIndex(), delegate as TimelineWindow, 0L).isSeekable
            }

            else -> {
                val player = this as LegacyPlayer
                val timeline = player.currentTimeline()
                !timeline.isEmpty() &&
                    timeline.window(player.currentMediaItemIndex(), delegate as LegacyWindow, 0L).isSeekable
            }
        }
    }

    /**
     * True only when playbackState is 3, playWhenReady is set and the suppression reason is 0.
     */
    fun isPlaying(): Boolean {
        val player = this as LegacyPlayer
        if (player.playbackState() == 3 && player.playWhenReady()) {
            player.verifyApplicationThread()
            if (player.playbackInfo.playbackSuppressionReason == 0) {
                return true
            }
        }
        return false
    }

    /**
     * Delegate must be the AdProcessCallback that kind 8 stores.
     */
    fun onExpired() {
        (delegate as AdProcessCallback).processExpired()
    }

    fun onLoadFailed(error: ProcessError) {
        (delegate as AdProcessCallback).processLoadFail(error)
    }

    fun onShowFailed(error: ProcessError) {
        (delegate as AdProcessCallback).processShowFail(error)
    }

    /**
     * Logs the failure under the MraidAdView tag before handing it to delegate as an
     * MraidViewHost.
     */
    fun onIabError(iabError: IabFailure) {
        MraidLogger.log("MraidAdView") { "Error: $iabError" }
        val view = delegate as MraidViewHost
        view.handleError(iabError)
    }

    /**
     * Records an event only when value is SlotMarker.EMPTY; any other value returns at once.
     */
    fun addEventIfMatches(
        key: Int,
        value: Any?,
        group: SourceGroup?,
        child: Any?,
    ) {
        if (value != SlotMarker.EMPTY) {
            return
        }
        addEvent(key, group, null)
    }

    /**
     * Receives TIME_UNSET as positionMs when the seek methods jump to an item without a set
     * position. The last argument is true when the target is the current item.
     */
    abstract fun seekTo(positionMs: Long, mediaItemIndex: Int, isRepeatingCurrentItem: Boolean)

    /**
     * toSourceGroup calls this to turn a SourceKey into its group.
     */
    abstract fun groupFor(key: SourceKey): SourceGroup

    abstract fun handleMessage(message: s_2)

    abstract fun describe(): String

    abstract fun indexOf(key: SourceKey): Int

    abstract fun begin()

    abstract fun submit(value: String)

    abstract fun finish()

    abstract fun reset()
}
