/*
 * Gives one abstract base class many roles, chosen by the integer kind, with target holding the
 * collaborator or state object for that role. The constructors choose a default target for each
 * kind, such as a window holder, a Flow, a ConfigFlag cache or a bounded deque. Player methods
 * cast this to LegacyPlayer when kind is 10 and to PlayerControls for every other kind. They read
 * the current timeline and window and then call the abstract seekToWindow. The ad, loader,
 * reporter and measurement methods cast target to the type they need and forward to it, so calling
 * a method whose kind does not match target throws ClassCastException.
 */
package app.playback

import ads.webview.AdRequester
import ads.webview.ConfigUtils
import android.content.Context
import android.os.Bundle
import app.aderrors.AdError
import app.animation.KeyframeSource
import app.collect.ContentUtils
import app.collection.ConfigFlag
import app.collection.ConfigFlagDefaults
import app.common.Settings
import app.dispatch2.LambdaDispatcher
import app.dispatch3.LegacyPlayer
import app.events.EventSink
import app.frames.AnimationFrame
import app.holder.FlowHolder
import app.iab.IabError
import app.items.EventListener
import app.items.ItemCollection
import app.layout.LayoutChild
import app.lazylayout.LayoutItemFactory
import app.lazylayout.MeasuredItem
import app.legacyplayer.NotifyCallbackTask
import app.legacyplayer.PlaybackWindow
import app.legacyutil.LegacyUtil
import app.loader.DelegatingLoader
import app.loader.DownloadHelper
import app.loader.ImdbFetchTask
import app.loader.LoaderSource
import app.loader.MultiLoaderFactory
import app.media.ComposeRowBuilder
import app.media.Flow
import app.media.MediaEntry
import app.media.PlayerApi
import app.media.PlayerControls
import app.reporting.VideoResultReporter
import app.state.ComposeChangedFlags
import app.task.AppContext
import app.task.AppMeasurementImpl
import app.task.StatusReporter
import app.task.TaskRunner
import app.ui.ComposeActionBar
import app.util.CharTable
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.util.Clock
import com.google.firebase.messaging.r_2
import io.bidmachine.AdProcessCallback
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import kotlin.jvm.functions.Function1

// Shared base whose behaviour is chosen by [kind]; [target] holds the per-kind delegate or state.
abstract class MediaPlayerBase(val kind: Int, var target: Any?) :
    ImdbFetchTask,
    AppContext,
    EventSink,
    KeyframeSource,
    NotifyCallbackTask,
    PlayerApi,
    VideoResultReporter {

    /**
     * Uses kind 3 with the measurement object as target; Preconditions.checkNotNull throws a
     * NullPointerException at construction when measurement is null, so release can cast target
     * safely later.
     */
    constructor(measurement: AppMeasurementImpl?) : this(3, Preconditions.checkNotNull(measurement))
    /**
     * Uses kind 8 with the callback as target, which onProcessExpired, onLoadFailed and
     * onShowFailed cast back and call.
     */
    constructor(adProcessCallback: AdProcessCallback) : this(8, adProcessCallback)
    
    /**
     * Picks a default target from kind alone. Kind 4 gets a fresh ConfigFlag for getCachedTracks,
     * kind 6 gets null, kind 10 gets a PlaybackWindow and kind 12 gets a Flow for the window
     * queries. Kind 11 gets a plain Any and kind 15 gets ComposeChangedFlags.of(false). Every
     * other kind gets an ArrayDeque with initial capacity 20, which matches the cap in addToQueue.
     */
    constructor(kind: Int) : this(kind, when (kind) {
        4 -> {
            val empty: ConfigFlag = ConfigFlagDefaults.EMPTY
            ConfigFlag()
        }
        6 -> null
        10 -> PlaybackWindow()
        11 -> Any()
        12 -> Flow()
        15 -> ComposeChangedFlags.of(false)
        else -> {
            val chars: CharArray = CharTable.CHARS
            ArrayDeque<Any>(20)
        }
    })

    /**
     * These are subclass hooks; of them, the concrete methods below call only
     * seekToWindow(positionMs, windowIndex, forceSeek). They pass forceSeek as true only when the
     * chosen window index equals the current one.
     */
    abstract fun stopInternal()
    abstract fun createRequest(type: Int, width: Int, height: Int, timeoutMs: Long): MeasuredItem
    abstract fun getSessionId(): String?
    abstract fun seekToWindow(positionMs: Long, windowIndex: Int, forceSeek: Boolean)
    abstract fun updateState()
    abstract fun play()
    abstract fun pause()
    abstract fun createSubscriber(helper: EventListener?): Function1<*, *>?
    abstract fun attachListener(item: ItemCollection?)
    abstract fun removeListener(helper: EventListener?)
    abstract fun getCurrentItem(): Any?
    abstract fun getCurrentState(): Any?
    abstract fun handleMessage(message: r_2?)
    abstract fun prepareInternal()
    abstract fun setMediaId(mediaId: String?)
    abstract fun clearState()
    abstract fun setSource(source: Any?)
    abstract fun setAudioAttributes(attributes: FlowHolder?)

    /**
     * Reports the isDynamic flag of the current window and returns false for an empty timeline.
     * Kind 10 passes target as a PlaybackWindow, every other kind passes it as a Flow, so target
     * must be the matching holder or the cast throws.
     */
    fun isCurrentWindowDynamic(): Boolean {
        return when (kind) {
            10 -> {
                val player = this as LegacyPlayer
                val timeline = player.getCurrentTimeline()
                !timeline.isEmpty() && timeline.getWindow(player.getCurrentWindowIndex(), target as PlaybackWindow, 0L).isDynamic
            }
            else -> {
                val controls = this as PlayerControls
                val timeline = controls.getCurrentTimeline()
                !timeline.isEmpty() && timeline.getWindow(controls.getCurrentMediaItemIndex(), target as Flow, 0L).isDynamic
            }
        }
    }

    /**
     * Follows the same timeline and window lookup as isCurrentWindowDynamic but returns isLive().
     * An empty timeline gives false without querying any window.
     */
    fun isCurrentWindowLive(): Boolean {
        return when (kind) {
            10 -> {
                val player = this as LegacyPlayer
                val timeline = player.getCurrentTimeline()
                !timeline.isEmpty() && timeline.getWindow(player.getCurrentWindowIndex(), target as PlaybackWindow, 0L).isLive()
            }
            else -> {
                val controls = this as PlayerControls
                val timeline = controls.getCurrentTimeline()
                !timeline.isEmpty() && timeline.getWindow(controls.getCurrentMediaItemIndex(), target as Flow, 0L).isLive()
            }
        }
    }

    /**
     * Follows the same lookup again for isSeekable. seekToNext uses it together with
     * isCurrentWindowLive to pick its branch.
     */
    fun isCurrentWindowSeekable(): Boolean {
        return when (kind) {
            10 -> {
                val player = this as LegacyPlayer
                val timeline = player.getCurrentTimeline()
                !timeline.isEmpty() && timeline.getWindow(player.getCurrentWindowIndex(), target as PlaybackWindow, 0L).isSeekable
            }
            else -> {
                val controls = this as PlayerControls
                val timeline = controls.getCurrentTimeline()
                !timeline.isEmpty() && timeline.getWindow(controls.getCurrentMediaItemIndex(), target as Flow, 0L).isSeekable
            }
        }
    }

    /**
     * Returns true only when all three checks pass: playback state is 3, playWhenReady is set and
     * the suppression reason is 0. The thread check runs before playbackInfo is read, and the
     * method ignores kind, so this must be a PlayerControls.
     */
    fun isPlayingAd(): Boolean {
        val controls = this as PlayerControls
        if (controls.getPlaybackState() == 3 && controls.getPlayWhenReady()) {
            controls.verifyApplicationThread()
            if (controls.playbackInfo.playbackSuppressionReason == 0) {
                return true
            }
        }
        return false
    }

    /**
     * Exposes target unchanged as the keyframe list; isStatic and the kind 9 toString read the
     * same list.
     */
    override fun getKeyframes(): List<*> = target as List<*>

    override fun getTaskRunner(): TaskRunner = throw NullPointerException()

    override fun getStatusReporter(): StatusReporter = throw NullPointerException()

    override fun getContext(): Context = throw NullPointerException()

    override fun getClock(): Clock = throw NullPointerException()

    /**
     * Keeps the deque at no more than 20 entries. With 20 already queued, offer is skipped and the
     * item is dropped without any signal to the caller; with 19 queued, it is appended.
     */
    fun addToQueue(item: EnqueueContinuation?) {
        val queue = target as ArrayDeque<EnqueueContinuation?>
        if (queue.size < 20) {
            queue.offer(item)
        }
    }

    override fun getSettings(): Settings = throw NullPointerException()

    fun onProcessExpired() {
        (target as AdProcessCallback).processExpired()
    }

    /**
     * Wraps target as a LoaderSource in a new DelegatingLoader with the fixed first argument 2.
     */
    override fun build(request: MultiLoaderFactory?): DownloadHelper {
        return DelegatingLoader(2, target as LoaderSource)
    }

    fun onLoadFailed(error: AdError) {
        (target as AdProcessCallback).processLoadFail(error)
    }

    fun onShowFailed(error: AdError) {
        (target as AdProcessCallback).processShowFail(error)
    }

    /**
     * Logs a LambdaDispatcher that carries the error under the "MraidAdView" tag, then hands the
     * same error to the AdRequester held in target.
     */
    fun reportIabError(iabError: IabError) {
        ConfigUtils.log("MraidAdView", LambdaDispatcher(8, iabError))
        val adRequester = target as AdRequester
        val state = AdRequester.defaultState
        adRequester.handleError(iabError)
    }

    /**
     * Returns Long.MIN_VALUE + 1 when the timeline is empty. seekRelative treats that sentinel as
     * no known duration. Otherwise it converts the current window's durationUs to milliseconds
     * with the helper for the branch, LegacyUtil for kind 10 and ComposeActionBar for the rest.
     */
    fun getDuration(): Long {
        return when (kind) {
            10 -> {
                val player = this as LegacyPlayer
                val timeline = player.getCurrentTimeline()
                if (timeline.isEmpty()) {
                    -9223372036854775807L
                } else {
                    LegacyUtil.usToMs(timeline.getWindow(player.getCurrentWindowIndex(), target as PlaybackWindow, 0L).durationUs)
                }
            }
            else -> {
                val controls = this as PlayerControls
                val timeline = controls.getCurrentTimeline()
                if (timeline.isEmpty()) {
                    -9223372036854775807L
                } else {
                    ComposeActionBar.usToMs(timeline.getWindow(controls.getCurrentMediaItemIndex(), target as Flow, 0L).durationUs)
                }
            }
        }
    }

    /**
     * Memoises one measured list per index in the ConfigFlag target. Any non-null cached list,
     * even an empty one, is returned without touching source. On a miss, source must not be null,
     * because !! throws. For example, index 2 with three measurables builds and stores a list of
     * three results measured at positionMs. Later calls for index 2 return that list even if
     * positionMs differs.
     */
    fun getCachedTracks(source: LayoutItemFactory?, index: Int, positionMs: Long): List<*> {
        val cache = target as ConfigFlag
        val cached = cache.get(index) as List<*>?
        if (cached != null) {
            return cached
        }
        val sources = source!!.measurablesFor(index)
        val size = sources.size
        val result = ArrayList<Any?>(size)
        for (i in 0 until size) {
            result.add((sources.get(i) as LayoutChild).measure(positionMs))
        }
        cache.set(index, result)
        return result
    }

    /**
     * Seeks relative to the current position by the negated back increment. For example, an
     * increment of 5000 becomes an offset of -5000 ms, and seekRelative clamps the target at 0.
     */
    fun seekBack() {
        val controls = this as PlayerControls
        controls.verifyApplicationThread()
        seekRelative(11, -controls.seekBackIncrementMs)
    }

    /**
     * Seeks relative to the current position by the forward increment; seekRelative clamps it to
     * the duration when that is known.
     */
    fun seekForward() {
        val controls = this as PlayerControls
        controls.verifyApplicationThread()
        seekRelative(12, controls.seekForwardIncrementMs)
    }

    /**
     * Seeks to positionMs within the current media item without forcing, through the abstract
     * seekToWindow.
     */
    fun seekToPosition(index: Int, positionMs: Long) {
        seekToWindow(positionMs, (this as PlayerControls).getCurrentMediaItemIndex(), false)
    }

    /**
     * Both branches ask the timeline for getNextWindowIndex, after mapping repeat mode 1 to 0 and
     * passing every other mode unchanged. For example, mode 1 becomes 0 and mode 2 stays 2. The
     * index is computed twice: once to test whether one exists and once to choose the seek. Kind
     * 10 falls back to resetPosition on an empty timeline, during an ad or when no index and no
     * live dynamic window exist; the other kinds simply do nothing in those cases.
     */
    fun seekToPrevious() {
        when (kind) {
            10 -> {
                val player = this as LegacyPlayer
                // An empty timeline or an ad in progress ends in resetPosition without querying
                // any window.
                if (player.getCurrentTimeline().isEmpty() || player.isShowingAd()) {
                    resetPosition()
                } else {
                    val timeline = player.getCurrentTimeline()
                    val index = if (timeline.isEmpty()) -1 else {
                        val currentIndex = player.getCurrentWindowIndex()
                        player.verifyApplicationThread()
                        val repeatMode = player.repeatMode
                        val mode = if (repeatMode == 1) 0 else repeatMode
                        player.verifyApplicationThread()
                        timeline.getNextWindowIndex(currentIndex, mode, player.shuffleModeEnabled)
                    }
                    if (index != -1) {
                        val timeline1 = player.getCurrentTimeline()
                        val previousIndex = if (timeline1.isEmpty()) -1 else {
                            val currentIndex = player.getCurrentWindowIndex()
                            player.verifyApplicationThread()
                            val repeatMode = player.repeatMode
                            val mode = if (repeatMode == 1) 0 else repeatMode
                            player.verifyApplicationThread()
                            timeline1.getNextWindowIndex(currentIndex, mode, player.shuffleModeEnabled)
                        }
                        if (previousIndex == -1) {
                            resetPosition()
                        } else if (previousIndex == player.getCurrentWindowIndex()) {
                            seekToWindow(-9223372036854775807L, player.getCurrentWindowIndex(), true)
                        } else {
                            seekToWindow(-9223372036854775807L, previousIndex, false)
                        }
                    } else if (isCurrentWindowLive() && isCurrentWindowDynamic()) {
                        seekToWindow(-9223372036854775807L, player.getCurrentWindowIndex(), false)
                    } else {
                        resetPosition()
                    }
                }
            }
            else -> {
                val controls = this as PlayerControls
                // Non-legacy players take no action for an empty timeline or while an ad plays.
                if (!controls.getCurrentTimeline().isEmpty() && !controls.isShowingAd()) {
                    val timeline = controls.getCurrentTimeline()
                    val index = if (timeline.isEmpty()) -1 else {
                        val currentIndex = controls.getCurrentMediaItemIndex()
                        controls.verifyApplicationThread()
                        val repeatMode = controls.repeatMode
                        val mode = if (repeatMode == 1) 0 else repeatMode
                        controls.verifyApplicationThread()
                        timeline.getNextWindowIndex(currentIndex, mode, controls.shuffleModeEnabled)
                    }
                    if (index != -1) {
                        val timeline1 = controls.getCurrentTimeline()
                        val previousIndex = if (timeline1.isEmpty()) -1 else {
                            val currentIndex = controls.getCurrentMediaItemIndex()
                            controls.verifyApplicationThread()
                            val repeatMode = controls.repeatMode
                            val mode = if (repeatMode == 1) 0 else repeatMode
                            controls.verifyApplicationThread()
                            timeline1.getNextWindowIndex(currentIndex, mode, controls.shuffleModeEnabled)
                        }
                        if (previousIndex != -1) {
                            if (previousIndex == controls.getCurrentMediaItemIndex()) {
                                seekToWindow(-9223372036854775807L, controls.getCurrentMediaItemIndex(), true)
                            } else {
                                seekToWindow(-9223372036854775807L, previousIndex, false)
                            }
                        }
                    } else if (isCurrentWindowLive() && isCurrentWindowDynamic()) {
                        seekToWindow(-9223372036854775807L, controls.getCurrentMediaItemIndex(), false)
                    }
                }
            }
        }
    }

    /**
     * Adds offsetMs to the current position, caps it at the total duration unless that is the
     * unset sentinel, then floors it at 0. For example, position 55000 with offset 15000 and
     * duration 60000 seeks to 60000, and position 10000 with offset -15000 seeks to 0. Kind 10
     * calls seekToWindow directly; the other kinds go through seekToPosition, passing seekType
     * along.
     */
    fun seekRelative(seekType: Int, offsetMs: Long) {
        when (kind) {
            10 -> {
                val player = this as LegacyPlayer
                val position = player.getCurrentPosition() + offsetMs
                val duration = player.getTotalDuration()
                val clamped = if (duration != -9223372036854775807L) Math.min(position, duration) else position
                seekToWindow(Math.max(clamped, 0L), player.getCurrentWindowIndex(), false)
            }
            else -> {
                val controls = this as PlayerControls
                val position = controls.getCurrentPosition() + offsetMs
                val duration = controls.getTotalDuration()
                val clamped = if (duration != -9223372036854775807L) Math.min(position, duration) else position
                seekToPosition(seekType, Math.max(clamped, 0L))
            }
        }
    }

    /**
     * Looks for an adjacent window with getPreviousWindowIndex under the same repeat-mode mapping.
     * A live window that cannot be seeked jumps straight to that window when there is one.
     * Otherwise, moving to that window happens only while the position is within a threshold. Past
     * that threshold, the current window restarts at 0.
     */
    fun seekToNext() {
        when (kind) {
            10 -> {
                val player = this as LegacyPlayer
                if (player.getCurrentTimeline().isEmpty() || player.isShowingAd()) {
                    resetPosition()
                } else {
                    val timeline = player.getCurrentTimeline()
                    val index = if (timeline.isEmpty()) -1 else {
                        val currentIndex = player.getCurrentWindowIndex()
                        player.verifyApplicationThread()
                        val repeatMode = player.repeatMode
                        val mode = if (repeatMode == 1) 0 else repeatMode
                        player.verifyApplicationThread()
                        timeline.getPreviousWindowIndex(currentIndex, mode, player.shuffleModeEnabled)
                    }
                    val hasNext = index != -1
                    // A live, non-seekable window cannot restart at 0, so only the move to another
                    // window is tried. Kind 10 calls resetPosition when no window is found.
                    if (isCurrentWindowLive() && !isCurrentWindowSeekable()) {
                        if (hasNext) {
                            val timeline1 = player.getCurrentTimeline()
                            val nextIndex = if (timeline1.isEmpty()) -1 else {
                                val currentIndex = player.getCurrentWindowIndex()
                                player.verifyApplicationThread()
                                val repeatMode = player.repeatMode
                                val mode = if (repeatMode == 1) 0 else repeatMode
                                player.verifyApplicationThread()
                                timeline1.getPreviousWindowIndex(currentIndex, mode, player.shuffleModeEnabled)
                            }
                            if (nextIndex == -1) {
                                resetPosition()
                            } else if (nextIndex == player.getCurrentWindowIndex()) {
                                seekToWindow(-9223372036854775807L, player.getCurrentWindowIndex(), true)
                            } else {
                                seekToWindow(-9223372036854775807L, nextIndex, false)
                            }
                        } else {
                            resetPosition()
                        }
                    } else {
                        if (hasNext) {
                            val position = player.getCurrentPosition()
                            player.verifyApplicationThread()
                            // Kind 10 takes its threshold from maxSeekToPreviousPositionMs. For
                            // example, with a 3000 ms limit, position 2500 moves to the adjacent
                            // window and position 4000 falls through to seek to 0.
                            if (position <= player.maxSeekToPreviousPositionMs) {
                                val timeline1 = player.getCurrentTimeline()
                                val nextIndex = if (timeline1.isEmpty()) -1 else {
                                    val currentIndex = player.getCurrentWindowIndex()
                                    player.verifyApplicationThread()
                                    val repeatMode = player.repeatMode
                                    val mode = if (repeatMode == 1) 0 else repeatMode
                                    player.verifyApplicationThread()
                                    timeline1.getPreviousWindowIndex(currentIndex, mode, player.shuffleModeEnabled)
                                }
                                if (nextIndex == -1) {
                                    resetPosition()
                                    return
                                }
                                if (nextIndex == player.getCurrentWindowIndex()) {
                                    seekToWindow(-9223372036854775807L, player.getCurrentWindowIndex(), true)
                                    return
                                }
                                seekToWindow(-9223372036854775807L, nextIndex, false)
                                return
                            }
                        }
                        // Reached when no adjacent window exists or the position is past the
                        // threshold; restarts the current window at 0.
                        seekToWindow(0L, player.getCurrentWindowIndex(), false)
                    }
                }
            }
            else -> {
                val controls = this as PlayerControls
                if (!controls.getCurrentTimeline().isEmpty() && !controls.isShowingAd()) {
                    val timeline = controls.getCurrentTimeline()
                    val index = if (timeline.isEmpty()) -1 else {
                        val currentIndex = controls.getCurrentMediaItemIndex()
                        controls.verifyApplicationThread()
                        val repeatMode = controls.repeatMode
                        val mode = if (repeatMode == 1) 0 else repeatMode
                        controls.verifyApplicationThread()
                        timeline.getPreviousWindowIndex(currentIndex, mode, controls.shuffleModeEnabled)
                    }
                    val hasNext = index != -1
                    if (isCurrentWindowLive() && !isCurrentWindowSeekable()) {
                        if (hasNext) {
                            val timeline1 = controls.getCurrentTimeline()
                            val nextIndex = if (timeline1.isEmpty()) -1 else {
                                val currentIndex = controls.getCurrentMediaItemIndex()
                                controls.verifyApplicationThread()
                                val repeatMode = controls.repeatMode
                                val mode = if (repeatMode == 1) 0 else repeatMode
                                controls.verifyApplicationThread()
                                timeline1.getPreviousWindowIndex(currentIndex, mode, controls.shuffleModeEnabled)
                            }
                            if (nextIndex != -1) {
                                if (nextIndex == controls.getCurrentMediaItemIndex()) {
                                    seekToWindow(-9223372036854775807L, controls.getCurrentMediaItemIndex(), true)
                                } else {
                                    seekToWindow(-9223372036854775807L, nextIndex, false)
                                }
                            }
                        }
                    } else {
                        if (hasNext) {
                            val position = controls.getCurrentPosition()
                            controls.verifyApplicationThread()
                            // The non-legacy branch uses a fixed 3000 ms threshold instead of a
                            // player setting; a position of exactly 3000 still counts as within
                            // it.
                            if (position <= 3000L) {
                                val timeline1 = controls.getCurrentTimeline()
                                val nextIndex = if (timeline1.isEmpty()) -1 else {
                                    val currentIndex = controls.getCurrentMediaItemIndex()
                                    controls.verifyApplicationThread()
                                    val repeatMode = controls.repeatMode
                                    val mode = if (repeatMode == 1) 0 else repeatMode
                                    controls.verifyApplicationThread()
                                    timeline1.getPreviousWindowIndex(currentIndex, mode, controls.shuffleModeEnabled)
                                }
                                if (nextIndex == -1) {
                                    return
                                }
                                if (nextIndex == controls.getCurrentMediaItemIndex()) {
                                    seekToWindow(-9223372036854775807L, controls.getCurrentMediaItemIndex(), true)
                                    return
                                }
                                seekToWindow(-9223372036854775807L, nextIndex, false)
                                return
                            }
                        }
                        // Falls back to restarting the current media item at 0 through
                        // seekToPosition.
                        seekToPosition(7, 0L)
                    }
                }
            }
        }
    }

    /**
     * Wraps the single entry in a list with ContentUtils.listOf and converts each entry with the
     * player's mediaSourceFactory. It then passes the whole result to setMediaSources in one call.
     * The thread check comes before any conversion.
     */
    fun setMediaItems(items: MediaEntry?) {
        val mediaItems = ContentUtils.listOf(items)
        val controls = this as PlayerControls
        controls.verifyApplicationThread()
        val list = ArrayList<Any>()
        for (i in 0 until mediaItems.count) {
            val item = mediaItems.get(i) as MediaEntry
            list.add(controls.mediaSourceFactory.createMediaSource(item))
        }
        controls.setMediaSources(list)
    }

    /**
     * Replaces only the speed; the pitch is copied from the current playback parameters so it
     * stays unchanged.
     */
    fun setPlaybackSpeed(speed: Float) {
        val controls = this as PlayerControls
        controls.verifyApplicationThread()
        val current = controls.playbackInfo.playbackParameters
        controls.setPlaybackParameters(ComposeRowBuilder(speed, current.pitch))
    }

    /**
     * Takes the task runner from the AppMeasurementImpl target and requires checkInitialized to
     * pass before calling release on it.
     */
    fun release() {
        val service = (target as AppMeasurementImpl).taskRunner
        AppMeasurementImpl.checkInitialized(service)
        service.release()
    }

    /**
     * Only runs the LegacyPlayer thread check; the seek methods call it on their fallback paths,
     * where no target window applies.
     */
    fun resetPosition() {
        (this as LegacyPlayer).verifyApplicationThread()
    }

    /**
     * Forwards the bundle unchanged to the VideoResultReporter held in target; onError and onShown
     * below forward the same way.
     */
    override fun onDismissed(bundle: Bundle?) {
        (target as VideoResultReporter).onDismissed(bundle)
    }

    override fun onError(bundle: Bundle?) {
        (target as VideoResultReporter).onError(bundle)
    }

    override fun onShown(bundle: Bundle?) {
        (target as VideoResultReporter).onShown(bundle)
    }

    /**
     * Reads the flag at index from the available-commands flag set after the thread check. The
     * branch for kind 10 reads it from the LegacyPlayer and every other kind reads it from
     * PlayerControls.
     */
    fun isTrackGroupSelected(index: Int): Boolean {
        return when (kind) {
            10 -> {
                val player = this as LegacyPlayer
                player.verifyApplicationThread()
                player.availableCommands.flagSet.flags.get(index)
            }
            else -> {
                val controls = this as PlayerControls
                controls.verifyApplicationThread()
                controls.availableCommands.flagSet.flags.get(index)
            }
        }
    }

    /**
     * An empty list counts as static. A single frame is static only if that frame says so, and two
     * or more frames always give false, even if each one is static.
     */
    override fun isStatic(): Boolean {
        val list = target as List<*>
        return list.isEmpty() || list.size == 1 && (list[0] as AnimationFrame).isStatic()
    }

    /**
     * Kind 9 prints its list as "values=" followed by the elements in brackets, for example
     * "values=[a, b]". An empty list gives an empty string, and every other kind uses the default
     * Object string.
     */
    override fun toString(): String {
        return when (kind) {
            9 -> {
                val builder = StringBuilder()
                val list = target as List<*>
                if (!list.isEmpty()) {
                    builder.append("values=")
                    builder.append(Arrays.toString(list.toTypedArray()))
                }
                builder.toString()
            }
            else -> super.toString()
        }
    }
}
