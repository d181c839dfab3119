/*
 * Packs many small callbacks into a single Function1: the kind code picks a branch, and first and
 * second hold the captured values that the branch casts to the types it expects. The invocation
 * argument carries the per-call context, such as a draw, placement or layer scope, a text update
 * scope, a database connection, an item index or a regex match, and several branches ignore it.
 * Branches share no state with each other, and each reads or mutates only the objects handed to
 * it. Each result is Unit, a disposable handle, a built object, a list or an empty string,
 * depending on the branch.
 */
package app.dispatch

import android.content.Context
import android.graphics.Matrix
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.ads.NativeAdStyle
import app.animation.AwaitRequest
import app.animation.DragDelta
import app.animation.DragDispatcher
import app.animation.DraggableNode
import app.animation.Orientation
import app.animation.RangeMapper
import app.animation.ScrollableNode
import app.animation.ZeroAnimatable
import app.collection.ItemVector
import app.dbutil.SqlHelpers
import app.draw.NodeDrawScope
import app.drawscope.DrawOps
import app.errors.NoBranchException
import app.geometry.OffsetMath
import app.graphics.GraphicsPath
import app.graphics.LayerScope
import app.graphics.PaintBrush
import app.graphics.PathOutline
import app.grid.GridItemFactory
import app.grid.GridSpanMeasurer
import app.grid.ItemSpan
import app.grid.LineProvider
import app.grid.SpanMeasurer
import app.layout.DisposeCallback
import app.layout.InsetsHolder
import app.layout.OffsetNode
import app.layout.OffsetPlacementNode
import app.lazylayout.PlaceItemsAction
import app.nav.AnimSpec
import app.nav.Destination
import app.nav.DestinationGraph
import app.nav.DestinationHierarchy
import app.nav.NavControllerHolder
import app.nav.OptionsBuilder
import app.nav.PopUpSpec
import app.nav.RouteController
import app.nav.StartDestinations
import app.navhost.EmptyDisposable
import app.navhost.HostEntry
import app.placement.PlaceScope
import app.placement.PlaceableItem
import app.requests.ContentRequest
import app.requests.PendingRequest
import app.requests.RequestQueue
import app.saveable.SaveableHolder
import app.saveable.SaveableRegistry
import app.scroll.ScrollDelegate
import app.sqlite.DbConnection
import app.state.ReadableState
import app.state.WritableState
import app.storage.Entry
import app.storage.EntryDao
import app.taskdb.TaskDaoImpl
import app.taskdb.TaskInsertAdapter
import app.text.MutableRange
import app.text.StyledRange
import app.text.StyledTextBuilder
import app.text.TextLayout
import app.text.TextLink
import app.textinput.InputNode
import app.textinput.SaveableStateScope
import app.textinput.SessionRequest
import app.textlink.LinkController
import app.textlink.LinkInteraction
import app.textlink.LinkPlacements
import app.textlink.MeasureResultHolder
import app.textlink.PathShape
import app.textlink.SelectionHighlight
import app.textlink.TextUpdateScope
import app.unit.PackedConstraints
import app.unit.PackedOffset
import com.google.android.gms.ads.nativead.NativeAdView
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.db.DownloadTaskEntity
import kotlin.jvm.internal.Ref
import kotlin.text.MatchResult

/**
 * Each of first and second is cast afresh on every call, so passing a value of the wrong type for
 * the chosen kind fails with a ClassCastException only when invoked. Kinds 0 through 28 have their
 * own branches, and any other value falls to the regex-match branch.
 */
class SwitchLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Function1<Any?, Any?> {

    /**
     * Builds the kind-24 link-style updater, capturing the styled range and the link interaction.
     */
    constructor(controller: LinkController, range: StyledRange, interaction: LinkInteraction) : this(24, range, interaction)

    /**
     * Dispatches on kind, and every cast of first, second or p1 happens inside the selected
     * branch.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> { val self = first as RequestQueue; val scope = second as PendingRequest; self.remove(scope); Unit }
        1 -> { val self = first as GraphicsPath; val p = second as PaintBrush; val scope = p1 as NodeDrawScope; scope.drawContent(); DrawOps.drawPath(scope, self, p, 0.0f, null, 60); Unit }
        2 -> { val self = first as PathOutline; val p = second as PaintBrush; val scope = p1 as NodeDrawScope; scope.drawContent(); DrawOps.drawPath(scope, self.path, p, 0.0f, null, 60); Unit }
        3 -> { val self = first as RequestQueue; val scope = second as ContentRequest; self.remove(scope); Unit }
        4 -> { val self = first as EntryDao; val scope = second as Entry; val p = p1 as DbConnection; self.insertAdapter.insert(p, scope); Unit }
        5 -> { val self = first as RequestHolder; val p = second as AwaitRequest; val scope = self.requests as ItemVector; scope.remove(p); Unit }
        6 -> {
            val self = first as ScrollDelegate; val p = second as ScrollableNode; val scope = p1 as DragDelta
            // Scaling by 1.0f keeps the delta unchanged, and one axis is then extracted as raw
            // float bits. If y packs 5.0f, a vertical node reads 5.0f from the low half.
            val offset = OffsetMath.times(scope.offset, 1.0f)
            // packed offset: x in the high 32 bits, y in the low 32 bits
            val axisValue = if (p.orientation == Orientation.Vertical) offset and 0xffffffffL else offset shr 32
            val nextScrollOffset = java.lang.Float.intBitsToFloat(axisValue.toInt())
            val state = self.state
            val block = state.owner
            // The raw axis value is coerced by the state before it is written, and velocity is
            // then set to zero together with the new offset.
            val clamped = state.coerceOffset(nextScrollOffset)
            with(block.position) {
                currentOffset.setFloatValue(clamped)
                velocity.setFloatValue(0.0f)
            }
            Unit
        }
        7 -> {
            val self = first as DragDispatcher; val node = second as DraggableNode; val scope = p1 as DragDelta
            // A reversed drag flips the sign of the delta passed on to the dispatcher.
            val xy = if (scope.isReverse) -1.0f else 1.0f
            val point = scope.offset
            // The copy call is given 1 for a horizontal node and 2 otherwise, with 0.0f in each
            // case, and the result is scaled by the sign before being dispatched.
            self.dispatch(1, OffsetMath.times(if (node.orientation == Orientation.Horizontal) OffsetMath.copy(point, 1, 0.0f) else OffsetMath.copy(point, 2, 0.0f), xy))
            Unit
        }
        8 -> {
            val self = first as ZeroAnimatable; val scope = second as (Any?) -> Any?
            val value = self.accumulatedDelta
            // Clearing before the callback means deltas arriving later start again from zero.
            // Deltas of 2 and 3 reach the callback as one value of 5.
            self.accumulatedDelta = 0.0f
            scope.invoke(value)
            Unit
        }
        9 -> {
            val self = first as OffsetNode; val p = second as PlaceableItem; val scope = p1 as PlaceScope
            // When rtlAware is set, placement goes through placeRelative, and otherwise through
            // place. Both positions are rounded to pixels from the node's x and y.
            if (self.rtlAware) PlaceScope.placeRelative(scope, p, scope.roundToPx(self.x), scope.roundToPx(self.y)) else scope.place(p, scope.roundToPx(self.x), scope.roundToPx(self.y), 0.0f)
            Unit
        }
        10 -> {
            val self = first as OffsetPlacementNode; val p = second as PlaceableItem; val scope = p1 as PlaceScope
            if (self.rtlAware) PlaceScope.placeRelative(scope, p, scope.roundToPx(self.x), scope.roundToPx(self.y)) else scope.place(p, scope.roundToPx(self.x), scope.roundToPx(self.y), 0.0f)
            Unit
        }
        // The view is attached right away, and the returned kind-0 DisposeCallback keeps both the
        // holder and the view for later cleanup.
        11 -> { val self = first as InsetsHolder; val view = second as View; self.attach(view); DisposeCallback(0, self, view) }
        12 -> {
            val self = first as Destination; val core = (second as RouteController).core; val scope = p1 as OptionsBuilder
            val keyScope = ComposeActionBar(23)
            val anim = AnimSpec()
            // Both animations are preset to -1, so they stay at -1 unless the builder block sets
            // them.
            anim.enter = -1
            anim.exit = -1
            keyScope.invoke(anim)
            val options = scope.options
            options.enterAnim = anim.enter
            options.exitAnim = anim.exit
            // Pop-up options are considered only for graph destinations, and plain destinations
            // keep only the animation settings.
            if (self is DestinationGraph) {
                var onCurrentPath = false
                for (ancestor in DestinationHierarchy.of(self)) {
                    // A match against any ancestor in the graph's hierarchy is enough to stop the
                    // search and leave the back stack untouched. A null current destination
                    // compares against null.
                    if (ancestor == core.currentDestination()?.parent) {
                        onCurrentPath = true
                        break
                    }
                }
                // none of the graph's hierarchy is the current destination's parent: pop up to the start destination
                if (!onCurrentPath) {
                    val startId = StartDestinations.find(core.graph()).spec.id
                    val menuKey = ComposeActionBar(24)
                    scope.popUpToId = startId
                    // Inclusive is reset to false first and then overwritten by the spec's own
                    // value once the block has run.
                    scope.popUpToInclusive = false
                    val sizeKey = PopUpSpec()
                    menuKey.invoke(sizeKey)
                    scope.popUpToInclusive = sizeKey.inclusive
                    scope.popUpToSaveState = sizeKey.saveState
                }
            }
            Unit
        }
        13 -> { val self = first as ReadableState; val entry = second as HostEntry; DisposeCallback(2, self, entry) }
        14 -> {
            val self = first as NavControllerHolder; val owner = second as LifecycleOwner
            val core = self.core
            val observer = core.lifecycleObserver
            // The same owner leaves the observer alone. For a new owner, the observer is removed
            // from the old lifecycle before it is added to the new one, so it is never registered
            // on both.
            if (owner != core.lifecycleOwner) {
                core.lifecycleOwner?.lifecycle?.removeObserver(observer)
                core.lifecycleOwner = owner
                owner.lifecycle.addObserver(observer)
            }
            EmptyDisposable()
        }
        15 -> {
            val self = first as LineProvider; val measurer: SpanMeasurer = second as GridSpanMeasurer; val scope = p1 as Int
            // One result pair is produced per span in the requested line. Indices begin at the
            // line's firstIndex, and start spans accumulate. Spans [2,1,3] from index 10 give (10,
            // start 0, size 2), (11, start 2, size 1) and (12, start 3, size 3).
            val mappedList = self.lineOf(scope)
            var counter = mappedList.firstIndex
            val spans = mappedList.spans
            val result = ArrayList<Pair<Int, PackedConstraints>>(spans.size)
            var startSpan = 0
            for (i in 0 until spans.size) {
                val rangeSize = (spans[i] as ItemSpan).packed.toInt()
                val index = counter
                val constraints = measurer.childConstraints(startSpan, rangeSize)
                result.add(index to PackedConstraints(constraints))
                counter++
                startSpan += rangeSize
            }
            result
        }
        16 -> {
            val self = first as GridSpanMeasurer; val p = second as GridItemFactory; val scope = p1 as Int
            val span = self.lineProvider.spanOf(scope)
            // The item is measured as if it started at span 0, with a width of its own span count.
            p.measureItem(scope, self.childConstraints(0, span), 0, span, p.spacing)
        }
        17 -> {
            val self = first as NativeAdStyle; val holder = second as WritableState; val scope = p1 as Context
            val inflater = LayoutInflater.from(scope)
            // The ad style's ordinal selects the layout to inflate, and any ordinal above 4 throws
            // NoBranchException.
            val rootLayout = when (self.ordinal) {
                0 -> inflater.inflate(2131558432, null) as NativeAdView
                1 -> inflater.inflate(2131558433, null) as NativeAdView
                2 -> inflater.inflate(2131558430, null) as NativeAdView
                3 -> inflater.inflate(2131558431, null) as NativeAdView
                4 -> inflater.inflate(2131558435, null) as NativeAdView
                else -> throw NoBranchException(0)
            }
            // The inflated view is stored in the holder before it is returned, so readers of the
            // state get the same instance.
            holder.value = rootLayout
            rootLayout
        }
        18 -> {
            val self = first as InputNode; val scope = second as SessionRequest
            // The session is disposed and nulled before the waiting completion is completed. Both
            // fields end up null, so a repeat call finds nothing to dispose or complete.
            self.session?.dispose()
            self.session = null
            scope.completion?.complete(Unit)
            scope.completion = null
            Unit
        }
        // The key is tracked as active until the returned kind-3 DisposeCallback runs with the
        // same key.
        19 -> { val self = first as SaveableStateScope; self.activeKeys.track(second); DisposeCallback(3, self, second) }
        // Builds a new scope from the registry, the restored map passed in and the holder.
        20 -> { val self = first as SaveableRegistry; val p = second as SaveableHolder; val scope = p1 as Map<*, *>; SaveableStateScope(self, scope, p) }
        21 -> {
            val self: ReadableState = first as WritableState; val p = second as ArrayList<*>; val scope = p1 as PlaceScope
            val block = PlaceItemsAction(0, p)
            // The flag is raised only for the duration of the placement block and lowered as soon
            // as it returns.
            scope.placementActive = true
            block.invoke(scope)
            scope.placementActive = false
            self.value
            Unit
        }
        22 -> {
            // Content is drawn first, so the highlight rectangle covers it whenever focus or hover
            // is true.
            val self = first as SelectionHighlight; val p = second as PaintBrush; val scope = p1 as NodeDrawScope; scope.drawContent()
            if ((self.focusState.value as Boolean) || (self.hoverState.value as Boolean)) {
                DrawOps.drawRect(scope, p, 0L, 0L, 0.0f, null, 126)
            }
            Unit
        }
        23 -> {
            val self = first as List<*>; val p = second as MeasureResultHolder; val scope = p1 as PlaceScope
            // A null result from resolve places nothing. A pair with no offset function is placed
            // at packed offset 0.
            val paramsList = LinkPlacements.resolve(self, p.layoutResult)
            if (paramsList != null) {
                for (i in 0 until paramsList.size) {
                    val pair = paramsList[i] as Pair<*, *>
                    val placeable = pair.component1() as PlaceableItem
                    val offset = pair.component2() as (() -> Any?)?
                    PlaceScope.placeAt(scope, placeable, if (offset != null) (offset.invoke() as PackedOffset).packedValue else 0L)
                }
            }
            Unit
        }
        24 -> {
            val self = first as StyledRange; val p = (second as LinkInteraction).state; val scope = p1 as TextUpdateScope
            val link = self.item as TextLink
            // interaction flags: 1 focused, 2 hovered, 4 pressed
            val baseStyle = link.styles()?.base
            // Each active state is merged on top of the layers below it, in the order base,
            // focused, hovered, pressed. With flags 5 and a base style, the result is base merged
            // with focused, then with null, then with pressed. With only flag 4 and no base,
            // pressed is used alone.
            var focusedStyle = if ((p.intValue() and 1) != 0) link.styles()?.focused else null
            if (baseStyle != null) focusedStyle = baseStyle.merge(focusedStyle)
            var hoveredStyle = if ((p.intValue() and 2) != 0) link.styles()?.hovered else null
            if (focusedStyle != null) hoveredStyle = focusedStyle.merge(hoveredStyle)
            val pressedStyle = if ((p.intValue() and 4) != 0) link.styles()?.pressed else null
            val mergedStyle = if (hoveredStyle != null) hoveredStyle.merge(pressedStyle) else pressedStyle
            val handled = Ref.BooleanRef()
            val source = scope.text
            // Every range in the copied text is passed through the mapper, which receives the
            // range, the merged style and a shared handled flag. The updated range replaces the
            // old one at the same position.
            val mapper = RangeMapper(5, handled, self, mergedStyle)
            val builder = StyledTextBuilder(source)
            val ranges = builder.ranges
            for (i in 0 until ranges.size) {
                val updated = mapper.invoke((ranges[i] as MutableRange).toRange(Int.MIN_VALUE)) as StyledRange
                ranges[i] = MutableRange(updated.tag, updated.start, updated.end, updated.item)
            }
            // The rebuilt text is handed back through the scope and never written into the source
            // text.
            scope.updatedText = builder.toStyledText()
            Unit
        }
        25 -> {
            val self = first as LinkController; val range = second as StyledRange; val p = p1 as LayerScope
            val centerChip = self.text
            val currentSelectedIndex = self.layoutState
            val layout = currentSelectedIndex.value as TextLayout?
            var path: GraphicsPath? = null
            // A path is built only when the controller's text matches the input of the current
            // layout and the range resolves within that layout.
            if (centerChip == layout?.input?.text) {
                val current = currentSelectedIndex.value as TextLayout?
                if (current != null) {
                    val paragraphs = current.paragraphs
                    val selectRange = LinkController.findRange(range, current)
                    if (selectRange != null) {
                        val end = selectRange.end
                        val start = selectRange.start
                        val selectedPath = current.pathForRange(start, end)
                        val startBox = current.boundingBox(start)
                        val lastIndex = end - 1
                        val endBox = current.boundingBox(lastIndex)
                        // Left is the smaller of the first and last characters' left edges when
                        // both lie on one line, and 0 when the link spans lines. Top comes from
                        // the first character.
                        val left = if (paragraphs.lineForOffset(start) == paragraphs.lineForOffset(lastIndex)) Math.min(endBox.left, startBox.left) else 0.0f
                        val top = startBox.top
                        // move the path so that the link's top-left corner sits at the origin
                        val matrix = selectedPath.matrix
                        // An existing matrix is reset and reused, and a new one is created only
                        // when none is set.
                        if (matrix == null) {
                            selectedPath.matrix = Matrix()
                        } else {
                            matrix.reset()
                        }
                        // A link on one line with lefts 40 and 90 and top 12 is shifted by (-40,
                        // -12).
                        selectedPath.matrix!!.setTranslate(-left, -top)
                        selectedPath.path.transform(selectedPath.matrix!!)
                        path = selectedPath
                    }
                }
            }
            // With no path, the layer gets neither a shape nor clipping.
            if (path != null) {
                val shape = PathShape(path)
                p.setShape(shape)
                p.setClip(true)
            }
            Unit
        }
        26 -> {
            val self = first as List<*>?; val p = second as List<*>?
            val scope = p1 as PlaceScope
            // The first list carries fixed packed offsets. The second carries optional offset
            // functions that are evaluated now, with 0 used when the function is absent. Either
            // list may be null and is then skipped.
            if (self != null) {
                for (i in 0 until self.size) {
                    val pair = self[i] as Pair<*, *>
                    PlaceScope.placeAt(scope, pair.component1() as PlaceableItem, (pair.component2() as PackedOffset).packedValue)
                }
            }
            if (p != null) {
                for (i in 0 until p.size) {
                    val pair = p[i] as Pair<*, *>
                    val topEnd = pair.component1() as PlaceableItem
                    val alignment = pair.component2() as (() -> Any?)?
                    val boxAlignment = if (alignment != null) (alignment.invoke() as PackedOffset).packedValue else 0L
                    PlaceScope.placeAt(scope, topEnd, boxAlignment)
                }
            }
            Unit
        }
        27 -> {
            val self = first as TaskDaoImpl; val p = second as Array<DownloadTaskEntity?>?; val connection = p1 as DbConnection
            val entity = self.insertAdapter as TaskInsertAdapter
            if (p != null) {
                // one row id per entry, -1 where no row was inserted
                buildList<Long> {
                    // Through the well-known SQL nullif, a bound id of 0 becomes NULL, so the
                    // database assigns a new row id, and OR REPLACE overwrites any row with the
                    // same key.
                    connection.prepare("INSERT OR REPLACE INTO `download_tasks` (`id`,`url`,`filePath`,`tempFilePath`,`fileName`,`picUrl`,`status`,`progress`,`totalBytes`,`downloadedBytes`,`createdTime`,`updateTime`,`type`,`uid`,`source`,`cover`,`duration`,`resolution`,`extra`,`error`,`headers`,`tag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)").use { stmt ->
                        for (task in p) {
                            if (task != null) {
                                // The statement is reset after each step so the same prepared
                                // statement can be reused for the next task.
                                entity.bind(stmt, task)
                                stmt.step()
                                stmt.reset()
                                // When no row changed, -1 is recorded, and otherwise the last
                                // inserted row id, so the list keeps one entry per array slot in
                                // order.
                                if (SqlHelpers.changedRows(connection) == 0) {
                                    add(-1L)
                                } else {
                                    add(connection.prepare("SELECT last_insert_rowid()").use { keyStmt ->
                                        keyStmt.step()
                                        keyStmt.getLong(0)
                                    })
                                }
                            } else {
                                // A null slot inserts nothing but still adds -1, keeping the
                                // positions aligned with the input.
                                add(-1L)
                            }
                        }
                    }
                }
            } else {
                // A null array returns an empty list without preparing any statement.
                emptyList<Long>()
            }
        }
        28 -> {
            val self = first as String; val p = second as LongArray; val connection = p1 as DbConnection
            val statement = connection.prepare(self)
            try {
                var index = 1
                for (arg in p) {
                    // Arguments are bound in array order at 1-based parameter positions.
                    statement.bindLong(index, arg)
                    index++
                }
                statement.step()
                Unit
            } finally {
                // The statement is closed in finally, so it is released even when binding or
                // stepping throws.
                statement.close()
            }
        }
        else -> {
            val authorized = first as Ref.IntRef; val endDelimiter = second as Ref.IntRef; val match = p1 as MatchResult
            // The value -1 marks that no match has been seen yet, so only the first match's start
            // is kept, while the end is updated on every match. Matches at 3..5 and 10..12 leave 3
            // and 13. Returning an empty string replaces each match with nothing.
            if (authorized.element == -1) authorized.element = match.range.first
            endDelimiter.element = match.range.last + 1
            ""
        }
    }
}
