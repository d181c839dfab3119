/*
 * Scroll container node that turns touch drags, mouse-wheel events, two keys and accessibility
 * actions into scrolls on one shared ScrollingLogic. The init block builds that logic, then
 * delegates a container node, a focus target, a ContentInViewNode, a NestedScrollNode and a
 * bring-into-view responder to this node. Fling decay starts from a fixed density and is rebuilt
 * from the layout density on attach and on density change. update pushes new parameters into the
 * logic, the child nodes and the gesture base. It decides whether pointer input must restart and
 * whether semantics must be rebuilt.
 */
package app.scroll

import android.os.Build
import android.view.KeyEvent
import app.animation.SplineDecay
import app.coroutines3.CoroutineLauncher
import app.decay.DecayAnimation
import app.focus.FocusTargetNode
import app.foundation.AndroidOverscrollEffect
import app.foundation.EdgeEffectApi31
import app.foundation.MutatePriority
import app.foundation.ScrollDragLambda
import app.foundation.ScrollStopLambda
import app.interaction.MutableInteractionSource
import app.key.Key
import app.key.KeyEventUtils
import app.key.KeyInputModifierNode
import app.keytype.KeyEventTypes
import app.mouse.MouseWheelScrollingLogic
import app.nestedscroll.NestedScrollDispatcher
import app.nestedscroll.NestedScrollNode
import app.node.NodeUtils
import app.node.SemanticsModifierNode
import app.pointer.PointerEvent
import app.pointer.PointerEventPass
import app.pointer.PointerInputChange
import app.pointer.PointerType
import app.relocation.BringIntoViewResponderNode
import app.semantics.AccessibilityAction
import app.semantics.SemanticsActions
import app.semantics.SemanticsPropertyReceiver
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class ScrollContainerNode(
    overscrollEffect: AndroidOverscrollEffect?,
    bringIntoViewSpec: BringIntoViewSpec?,
    flingBehavior: FlingBehavior?,
    orientation: Orientation,
    state: ScrollableState,
    interactionSource: MutableInteractionSource?,
    enabled: Boolean,
    reverseDirection: Boolean,
) : DragGestureNode(ScrollableDefaults.canDragCalculation, enabled, interactionSource, orientation),
    KeyInputModifierNode,
    SemanticsModifierNode {

    /**
     * Built lazily in applySemantics. update nulls both fields when enabled flips, so the next
     * semantics pass rebuilds or omits them.
     */
    @JvmField var scrollByAction: ScrollByLambda? = null
    @JvmField var scrollByOffsetAction: ScrollByOffsetLambda? = null
    /**
     * Created on the first Initial-pass pointer event of type 6 while enabled. Its density is
     * refreshed in onAttach and onDensityChange.
     */
    @JvmField var mouseWheelScrollingLogic: MouseWheelScrollingLogic? = null
    @JvmField var overscrollEffect: AndroidOverscrollEffect? = overscrollEffect
    @JvmField var flingBehavior: FlingBehavior? = flingBehavior
    /**
     * Shared by the ScrollingLogic and the NestedScrollNode. onDragStopped launches on its
     * coroutine scope.
     */
    @JvmField val nestedScrollDispatcher: NestedScrollDispatcher = NestedScrollDispatcher()
    @JvmField val scrollableContainerNode: ScrollableContainerNode
    /**
     * Used whenever no flingBehavior is supplied. Its flingDecay is swapped for one built from the
     * real layout density once the node is attached.
     */
    @JvmField val defaultFlingBehavior: DefaultFlingBehavior
    @JvmField val scrollingLogic: ScrollingLogic
    @JvmField val nestedScrollConnection: ScrollableNestedScrollConnection
    @JvmField val focusTargetNode: FocusTargetNode
    @JvmField val contentInViewNode: ContentInViewNode

    /**
     * Order matters: scrollingLogic must exist before the nested scroll connection and
     * ContentInViewNode, which both take it.
     */
    init {
        val containerNode = ScrollableContainerNode()
        containerNode.enabled = enabled
        delegate(containerNode)
        scrollableContainerNode = containerNode
        val density = ScrollableDefaults.unityDensity
        defaultFlingBehavior = DefaultFlingBehavior(DecayAnimation(SplineDecay(density)))
        val effect = this.overscrollEffect
        val behavior = this.flingBehavior
        // A null flingBehavior falls back to the default, here and in update.
        val resolvedFlingBehavior = if (behavior == null) defaultFlingBehavior else behavior
        val attachedCallback = ScrollNodeCallback(this, 0)
        scrollingLogic = ScrollingLogic(
            state,
            effect,
            resolvedFlingBehavior,
            orientation,
            reverseDirection,
            nestedScrollDispatcher,
            this,
            attachedCallback,
        )
        nestedScrollConnection = ScrollableNestedScrollConnection(scrollingLogic, enabled)
        val focusNode = FocusTargetNode(2, null, 10)
        delegate(focusNode)
        focusTargetNode = focusNode
        val focusedRectCallback = ScrollNodeCallback(this, 1)
        // ContentInViewNode works from the same orientation, reverseDirection and ScrollingLogic
        // as the drag path. update keeps these three in step.
        val inViewNode = ContentInViewNode(orientation, scrollingLogic, reverseDirection, bringIntoViewSpec, focusedRectCallback)
        delegate(inViewNode)
        contentInViewNode = inViewNode
        // Connects nestedScrollConnection and the shared dispatcher so nested scroll deltas pass
        // through this node.
        delegate(NestedScrollNode(nestedScrollConnection, nestedScrollDispatcher))
        val responderNode = BringIntoViewResponderNode()
        // Bring-into-view requests from descendants are answered by contentInViewNode.
        responderNode.responder = contentInViewNode
        delegate(responderNode)
    }

    /**
     * Rebuilds both actions together when the node is enabled and either one is missing. When
     * disabled, fields nulled by update stay null, so no scroll actions are published.
     */
    override fun applySemantics(receiver: SemanticsPropertyReceiver) {
        if (enabled && (scrollByAction == null || scrollByOffsetAction == null)) {
            scrollByAction = ScrollByLambda(0, this)
            scrollByOffsetAction = ScrollByOffsetLambda(this, null)
        }
        val action = scrollByAction
        if (action != null) {
            receiver.set(SemanticsActions.scrollBy, AccessibilityAction(null, action))
        }
        val offsetAction = scrollByOffsetAction
        if (offsetAction != null) {
            receiver.set(SemanticsActions.scrollByOffset, offsetAction)
        }
    }

    /**
     * Returns false; update invalidates semantics itself, and only when enabled changes.
     */
    override fun getShouldAutoInvalidate(): Boolean {
        return false
    }

    /**
     * The density check runs only while attached. The wheel logic, if it exists, always receives
     * the current layout density.
     */
    override fun onAttach() {
        if (isAttached) {
            val density = NodeUtils.requireLayoutNode(this).density
            val fling = defaultFlingBehavior
            fling.flingDecay = DecayAnimation(SplineDecay(density))
        }
        val wheelLogic = mouseWheelScrollingLogic
        if (wheelLogic != null) {
            wheelLogic.updateDensity(NodeUtils.requireLayoutNode(this).density)
        }
    }

    /**
     * Passes the whole event to drag handling at most once: the first change whose pointer type
     * passes canDrag triggers it, and break stops further calls. Wheel handling follows and only
     * runs while enabled.
     */
    override fun onPointerEvent(pointerEvent: PointerEvent, pass: PointerEventPass, bounds: Long) {
        val changes = pointerEvent.changes
        val size = changes.size
        for (i in 0 until size) {
            val change = changes[i] as PointerInputChange
            if (canDrag.invoke(PointerType(change.pointerType)) as Boolean) {
                super.onPointerEvent(pointerEvent, pass, bounds)
                break
            }
        }
        if (enabled) {
            // Type 6 on the Initial pass lazily builds the wheel logic from the platform scroll
            // config and density. startReceivingEvents is called on every such event, not only the
            // first.
            if (pass == PointerEventPass.Initial && pointerEvent.type == 6) {
                if (mouseWheelScrollingLogic == null) {
                    val scrollConfig = ScrollConfigs.platformScrollConfig(this)
                    val onScrollStopped = ScrollStoppedCallback(this)
                    val density = NodeUtils.requireLayoutNode(this).density
                    val logic = scrollingLogic
                    mouseWheelScrollingLogic = MouseWheelScrollingLogic(logic, scrollConfig, onScrollStopped, density)
                }
                val wheelLogic = mouseWheelScrollingLogic
                if (wheelLogic != null) {
                    wheelLogic.startReceivingEvents(getCoroutineScope())
                }
            }
            // Once the wheel logic exists, every pass of every event is forwarded to it.
            val wheelLogic = mouseWheelScrollingLogic
            if (wheelLogic != null) {
                wheelLogic.onPointerEvent(pointerEvent, pass)
            }
        }
    }

    /**
     * Pre-key events are never consumed here.
     */
    override fun onPreKeyEvent(event: KeyEvent): Boolean {
        return false
    }

    /**
     * Scrolls by one viewport length when enabled, the key matches either of the two keys, the
     * event type matches 2 and Ctrl is not held. The r0 key scrolls forward and the q0 key
     * backward. The event is consumed only in that case.
     */
    override fun onKeyEvent(event: KeyEvent): Boolean {
        if (enabled) {
            val key = KeyEventUtils.getKey(event)
            if ((Key.isSameKey(key, kotlin.jvm.internal.r_2.q0()) ||
                    Key.isSameKey(KeyEventUtils.getKey(event), kotlin.jvm.internal.r_2.r0())) &&
                KeyEventTypes.matches(KeyEventUtils.getType(event), 2) &&
                !KeyEventUtils.isCtrlPressed(event)
            ) {
                val orientation = scrollingLogic.orientation
                val inViewNode = contentInViewNode
                val xBits: Long
                val yBits: Int
                if (orientation == Orientation.Vertical) {
                    // viewportSize packs width in the high 32 bits and height in the low 32 bits.
                    // A 1080 by 1920 vertical viewport with the r0 key gives an offset of (0,
                    // 1920f).
                    val viewportHeight = (inViewNode.viewportSize and 0xffffffffL).toInt()
                    val amount = if (Key.isSameKey(KeyEventUtils.getKey(event), kotlin.jvm.internal.r_2.r0())) {
                        viewportHeight.toFloat()
                    } else {
                        -viewportHeight.toFloat()
                    }
                    xBits = 0.0f.toRawBits().toLong()
                    yBits = amount.toRawBits()
                } else {
                    val viewportWidth = (inViewNode.viewportSize shr 32).toInt()
                    val amount = if (Key.isSameKey(KeyEventUtils.getKey(event), kotlin.jvm.internal.r_2.r0())) {
                        viewportWidth.toFloat()
                    } else {
                        -viewportWidth.toFloat()
                    }
                    xBits = amount.toRawBits().toLong()
                    yBits = 0.0f.toRawBits()
                }
                // x in the high 32 bits, y in the low 32 bits
                val scrollOffset = (xBits shl 32) or (yBits.toLong() and 0xffffffffL)
                // The packed offset goes to KeyScrollLambda on the node's scope, which performs
                // the scroll asynchronously.
                CoroutineLauncher.launch(getCoroutineScope(), null, null, KeyScrollLambda(this, scrollOffset, null, 0), 3)
                return true
            }
        }
        return false
    }

    /**
     * Runs forEachDelta inside scrollingLogic.scroll at UserInput priority, so it competes with
     * other mutations of the same state. Suspension is propagated; any other result becomes Unit.
     */
    override fun drag(forEachDelta: DragBlock, continuation: DragBlock): Any? {
        val priority = MutatePriority.UserInput
        val logic = scrollingLogic
        val outcome = logic.scroll(priority, ScrollDragLambda(forEachDelta, logic, null, 4), continuation)
        if (outcome === COROUTINE_SUSPENDED) {
            return outcome
        }
        return Unit
    }

    /**
     * Nothing is done at drag start; the scroll work happens in drag and onDragStopped.
     */
    override fun onDragStarted(startedPosition: Long) {}

    /**
     * Cancels current pointer input before rebuilding decay and wheel density, so a gesture in
     * progress does not continue under the old density.
     */
    override fun onDensityChange() {
        onCancelPointerInput()
        if (isAttached) {
            val density = NodeUtils.requireLayoutNode(this).density
            val fling = defaultFlingBehavior
            fling.flingDecay = DecayAnimation(SplineDecay(density))
        }
        val wheelLogic = mouseWheelScrollingLogic
        if (wheelLogic != null) {
            wheelLogic.updateDensity(NodeUtils.requireLayoutNode(this).density)
        }
    }

    /**
     * Launches on the nested scroll dispatcher's scope with the release velocity; ScrollStopLambda
     * carries the rest of the stop handling.
     */
    override fun onDragStopped(velocity: Velocity) {
        CoroutineLauncher.launch(
            nestedScrollDispatcher.getCoroutineScope(),
            null,
            null,
            ScrollStopLambda(velocity, this, null, 2),
            3,
        )
    }

    /**
     * Returns true while the state reports a scroll in progress. Otherwise it returns true if any
     * edge effect reports a nonzero distance, so a touch can catch a stretched edge. Below API 31
     * distance counts as 0, so only an ongoing scroll makes this true.
     */
    override fun startDragImmediately(): Boolean {
        val logic = scrollingLogic
        if (!logic.scrollableState.isScrollInProgress()) {
            val effect = logic.overscrollEffect
            if (effect != null) {
                val wrapper = effect.edgeEffectWrapper
                val topEffect = wrapper.topEffect
                if (topEffect != null &&
                    (if (Build.VERSION.SDK_INT >= 31) EdgeEffectApi31.getDistance(topEffect) else 0.0f) != 0.0f
                ) {
                    return true
                }
                val bottomEffect = wrapper.bottomEffect
                if (bottomEffect != null &&
                    (if (Build.VERSION.SDK_INT >= 31) EdgeEffectApi31.getDistance(bottomEffect) else 0.0f) != 0.0f
                ) {
                    return true
                }
                val leftEffect = wrapper.leftEffect
                if (leftEffect != null &&
                    (if (Build.VERSION.SDK_INT >= 31) EdgeEffectApi31.getDistance(leftEffect) else 0.0f) != 0.0f
                ) {
                    return true
                }
                val rightEffect = wrapper.rightEffect
                if (rightEffect != null &&
                    (if (Build.VERSION.SDK_INT >= 31) EdgeEffectApi31.getDistance(rightEffect) else 0.0f) != 0.0f
                ) {
                    return true
                }
            }
            return false
        }
        return true
    }

    /**
     * The overscroll effect, fling behavior and dispatcher are reassigned unconditionally. The
     * state and orientation are compared first so a change can flag a pointer-input reset.
     */
    fun update(
        overscrollEffect: AndroidOverscrollEffect?,
        bringIntoViewSpec: BringIntoViewSpec?,
        flingBehavior: FlingBehavior?,
        orientation: Orientation,
        state: ScrollableState,
        interactionSource: MutableInteractionSource?,
        enabled: Boolean,
        reverseDirection: Boolean,
    ) {
        // Read before updateGestureNode, which receives the new value.
        val wasEnabled = this.enabled
        var resetPointerInput = true
        var logicChanged = false
        val enabledChanged: Boolean
        if (wasEnabled != enabled) {
            nestedScrollConnection.enabled = enabled
            scrollableContainerNode.enabled = enabled
            enabledChanged = true
        } else {
            enabledChanged = false
        }
        val resolvedFlingBehavior = if (flingBehavior == null) defaultFlingBehavior else flingBehavior
        val logic = scrollingLogic
        if (logic.scrollableState != state) {
            logic.scrollableState = state
            logicChanged = true
        }
        logic.overscrollEffect = overscrollEffect
        if (logic.orientation != orientation) {
            logic.orientation = orientation
            logicChanged = true
        }
        // resetPointerInput ends true when reverseDirection changed. Otherwise it equals
        // logicChanged, meaning the state or orientation changed. If none of the three changed,
        // pointer input is kept.
        if (logic.reverseDirection != reverseDirection) {
            logic.reverseDirection = reverseDirection
        } else {
            resetPointerInput = logicChanged
        }
        logic.flingBehavior = resolvedFlingBehavior
        logic.nestedScrollDispatcher = nestedScrollDispatcher
        val inViewNode = contentInViewNode
        inViewNode.orientation = orientation
        inViewNode.reverseDirection = reverseDirection
        inViewNode.bringIntoViewSpec = bringIntoViewSpec
        this.overscrollEffect = overscrollEffect
        this.flingBehavior = flingBehavior
        val canDragCalculation = ScrollableDefaults.canDragCalculation
        val logicOrientation = logic.orientation
        val vertical = Orientation.Vertical
        // Any orientation other than Vertical is passed as Horizontal.
        updateGestureNode(
            canDragCalculation,
            enabled,
            interactionSource,
            if (logicOrientation != vertical) Orientation.Horizontal else vertical,
            resetPointerInput,
        )
        // Clearing the actions and invalidating makes applySemantics rebuild them when enabled, or
        // leave them absent when disabled.
        if (enabledChanged) {
            scrollByAction = null
            scrollByOffsetAction = null
            NodeUtils.invalidateSemantics(this)
        }
    }
}
