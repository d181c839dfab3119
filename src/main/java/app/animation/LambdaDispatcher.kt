/*
 * Implements one Function1 whose invoke runs one of many unrelated callbacks, chosen by kind. The
 * callbacks cover scroll and fling steps, text-field drawing and key handling, context menu
 * building, undo and redo, a query for download tasks, the app-open ad flow, preference writes and
 * list or grid item registration. Each instance holds up to three captured values in arg1 to arg3.
 * The branch for its kind casts these back to concrete types, and the single invoke argument
 * supplies the per-call input. State shared between calls travels only through the Ref holders
 * passed in those slots and through global flags such as AppOpenFlags and InterstitialTimer.
 */
package app.animation

import C.H_2
import C.Y0_2
import C.a1_2
import C.l
import C.n_2
import C.t1
import adflags.AppOpenFlags
import adflags.InterstitialTimer
import adstate.AppOpenLoadingState
import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.Log
import appopen.AppOpenAdCallback
import ads.AppOpenAdManager
import appopen.ShowAppOpenAdLambda
import com.ironsource.Ne_2
import com.ironsource.ye_2
import converters.Converters
import daos.DownloadTaskDaoImpl
import dialogs.AdLoadingDialog
import downloads.DeleteTaskLambda
import downloads.ListItemLambda
import downloads.ListKeyLambda
import downloads.MediaKeyLambda
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.db.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import grids.GridItemLambda
import grids.GridKeyLambda
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import lambdas.ItemSpanLambda
import models.ListSection
import prefs.RecentEntries
import status.DownloadStatus
import viewmodels.DownloadsViewModel
import viewmodels.MainViewModel

/**
 * Several lambda bodies in one class: [kind] selects the body, the three arguments hold its captured values.
 */
class LambdaDispatcher(
    val kind: Int,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
) : Function1<Any?, Any?> {

    /**
     * Builds a kind 0 instance, with node, job and scope filling arg1 to arg3. The marker
     * parameter is accepted but not stored, so invoke never sees it.
     */
    constructor(node: l, marker: t1?, job: bf.h0_2, scope: a1_2) : this(0, node, job, scope)

    /**
     * Builds a kind 15 instance for storeRecentEntry. The entries parameter is not stored, and
     * entry, value and setKey go into arg1 to arg3 in the order that storeRecentEntry casts them
     * back.
     */
    constructor(entries: RecentEntries?, entry: String, value: String, setKey: p2.e_2) : this(15, entry, value, setKey)

    /**
     * Builds a kind 1 instance. The previous and velocity holders are rewritten on every frame, so
     * their values persist across calls and are visible to anyone holding the same references; the
     * marker parameter is not stored.
     */
    constructor(previous: Ref.FloatRef, scrollScope: Y0_2, velocity: Ref.FloatRef, marker: n_2?) : this(1, previous, scrollScope, velocity)

    /**
     * Kind 11 fills the builder's item list with a separator, then cut, copy, paste, select-all
     * and, on API 26 and up, autofill entries, then a closing separator. Each action wrapper is
     * built before its condition is checked, but only entries whose condition holds are added.
     * Labels and icons come from the platform's android.R string and attr resources.
     */
    private fun addTextContextMenuItems(input: Any?): Any {
        val manager = arg1 as app.actions.dispatch.Y_2
        val scope = arg2 as bf.z_2
        val context = arg3 as Context
        val builder = input as R.a_2
        val items = builder.a
        // The same separator object is added first and again after the last entry, so the custom
        // entries are framed on both sides.
        val separator = S.f_2.b
        items.g(separator)

        // Cut needs three conditions at once: L_2.c of manager.n().b must be false, manager.j()
        // must be true and manager.g must be non-null. Copy drops the manager.j() test, and paste
        // replaces the L_2.c test with manager.w.
        val canCut = !app.ui.L_2.c(manager.n().b) && manager.j() && manager.g != null
        // The last argument of S_2 picks the operation: 1 here, 2 for copy and 3 for paste. A.v_2
        // combines it with scope.
        val cutAction = A.v_2(scope, app.actions.dispatch.S_2(manager, null, 1))
        val cutResources = context.resources
        // The second argument of a0.b0_2 is null here; only select-all passes a non-null one.
        val onCut = a0.b0_2(0, cutAction, null)
        if (canCut) {
            val label = cutResources.getString(android.R.string.cut)
            items.g(S.d_2(S.e_2.a, label, android.R.attr.actionModeCutDrawable, onCut))
        }

        val canCopy = !app.ui.L_2.c(manager.n().b) && manager.g != null
        val copyAction = A.v_2(scope, app.actions.dispatch.S_2(manager, null, 2))
        val copyResources = context.resources
        val onCopy = a0.b0_2(0, copyAction, null)
        if (canCopy) {
            val label = copyResources.getString(android.R.string.copy)
            items.g(S.d_2(S.e_2.b, label, android.R.attr.actionModeCopyDrawable, onCopy))
        }

        // manager.w is read each time the menu is built, so paste appears only when that flag is
        // true at that moment.
        val canPaste = manager.j() && (manager.w.value as Boolean) && manager.g != null
        val pasteAction = A.v_2(scope, app.actions.dispatch.S_2(manager, null, 3))
        val pasteResources = context.resources
        val onPaste = a0.b0_2(0, pasteAction, null)
        if (canPaste) {
            val label = pasteResources.getString(android.R.string.paste)
            items.g(S.d_2(S.e_2.c, label, android.R.attr.actionModePasteDrawable, onPaste))
        }

        // Select-all is offered when L_2.d of manager.n().b differs from the text length. For text
        // of length 12 and an L_2.d of 12 the entry is left out; any other value adds it.
        val canSelectAll = app.ui.L_2.d(manager.n().b) != manager.n().a.b.length
        // Two d0_2 wrappers are built on the same manager. Index 0 becomes the extra argument of
        // b0_2 and index 1 becomes the action.
        val selectAllEnabled = a0.d0_2(manager, 0)
        val selectAllAction = a0.d0_2(manager, 1)
        val selectAllResources = context.resources
        val onSelectAll = a0.b0_2(0, selectAllAction, selectAllEnabled)
        if (canSelectAll) {
            val label = selectAllResources.getString(android.R.string.selectAll)
            items.g(S.d_2(S.e_2.d, label, android.R.attr.actionModeSelectAllDrawable, onSelectAll))
        }

        // Autofill takes its key, label resource and icon from P.e0_2.Autofill instead of
        // android.R values, and is skipped entirely below API 26.
        if (Build.VERSION.SDK_INT >= 26) {
            val autofill = P.e0_2.Autofill
            // Autofill requires L_2.c of manager.n().b to be true while cut requires it to be
            // false, so the two entries never appear together.
            val canAutofill = manager.j() && app.ui.L_2.c(manager.n().b)
            val autofillAction = a0.d0_2(manager, 2)
            val autofillResources = context.resources
            val onAutofill = a0.b0_2(0, autofillAction, null)
            if (canAutofill) {
                val key = autofill.a_5
                val label = autofillResources.getString(autofill.b)
                val icon = autofill.c
                items.g(S.d_2(key, label, icon, onAutofill))
            }
        }
        items.g(separator)
        return Unit
    }

    // Keeps at most 30 stored values: at the limit the smallest value over all sets is dropped first.
    private fun storeRecentEntry(input: Any?): Any? {
        // Kind 15 takes the preferences object to edit as input. The captured values are the entry
        // to record, the value compared against an existing key, and the key of the set the entry
        // joins. The method always returns null.
        val entry = arg1 as String
        val value = arg2 as String
        val setKey = arg3 as p2.e_2
        val preferences = input as p2.b_2
        // Default used for a missing count, so a store with no count starts at 0.
        val zero = 0L
        val countKey = RecentEntries.countKey
        val lastKey = RecentEntries.lastKey
        var oldestKeyName = ""
        // When the entry equals the most recently stored one, it is not counted again. If findKey
        // finds no key, or the found key's a already equals value, the call does nothing.
        // Otherwise the entry is removed and re-added to the setKey set, and countKey and lastKey
        // are left untouched.
        if ((com.bumptech.glide.e_2.n(preferences, lastKey, "") as String) == entry) {
            val existingKey = RecentEntries.findKey(preferences, entry)
            if (existingKey == null || existingKey.a == value) {
                return null
            }
            RecentEntries.removeEntry(preferences, entry)
            // Copies the stored set into a new HashSet before adding, so the set read from
            // preferences is left as it was and the new set is written back whole.
            val entrySet = HashSet<Any?>(com.bumptech.glide.e_2.n(preferences, setKey, HashSet<Any?>()) as Collection<*>)
            entrySet.add(entry)
            preferences.e(setKey, entrySet)
            return null
        }
        // count is the number of stored entries before this call.
        var count = com.bumptech.glide.e_2.n(preferences, countKey, zero) as Long
        // Trimming happens only when this entry would make the count exactly 30. Example: a count
        // of 29 drops one value and writes 28, then the add below writes 29, so the total stays at
        // 29 after the trim.
        if (count + 1L == 30L) {
            val storedCount = com.bumptech.glide.e_2.n(preferences, countKey, zero) as Long
            var oldestSet: Set<*> = HashSet<Any?>()
            var oldest: String? = null
            // Scans every preference whose value is a Set, across all keys, and keeps the
            // lexicographically smallest string by compareTo together with its key name and set.
            // Example: sets {"b","d"} and {"a","c"} select "a" from the second set.
            for (mapEntry in (preferences.a() as Map<*, *>).entries) {
                if (mapEntry.value is Set<*>) {
                    val storedSet = mapEntry.value as Set<*>
                    for (candidate in storedSet as Set<String>) {
                        // A candidate replaces the current pick only if it sorts strictly before
                        // it; on a tie the first one found is kept.
                        if (oldest != null && oldest.compareTo(candidate) <= 0) {
                            continue
                        }
                        oldestKeyName = (mapEntry.key as p2.e_2).a
                        oldestSet = storedSet
                        oldest = candidate
                    }
                }
            }
            // Removes the chosen value from a copy of its set and writes the copy under a key
            // rebuilt from the stored name by com.bumptech.glide.f_2.K.
            val trimmed = HashSet<Any?>(oldestSet)
            trimmed.remove(oldest)
            val oldestKey = com.bumptech.glide.f_2.K(oldestKeyName)
            preferences.e(oldestKey, trimmed)
            // Based on a second read of the count, which equals count here because nothing wrote
            // it in between.
            count = storedCount - 1L
            preferences.d(countKey, count)
        }
        // Adds the entry to its set, raises the count by one and records the entry as the latest.
        // The repeat check above compares against that latest entry on the next call.
        val entrySet = HashSet<Any?>(com.bumptech.glide.e_2.n(preferences, setKey, HashSet<Any?>()) as Collection<*>)
        entrySet.add(entry)
        preferences.e(setKey, entrySet)
        preferences.d(countKey, count + 1L)
        preferences.d(lastKey, entry)
        return null
    }

    /**
     * Kind 17 registers items.size grid cells on scope. Keys come from GridKeyLambda and cell
     * content from GridItemLambda kind 0, which captures the items, label and click handler. No
     * span lambda is passed, unlike mediaGridItems.
     */
    private fun gridItems(input: Any?): Any {
        val items = arg1 as u0.p_2
        val label = arg2 as String
        val onClick = arg3 as Function1<*, *>
        val scope = input as J.g_2
        val size = items.size
        val keys = GridKeyLambda(items, 0)
        val content = GridItemLambda(0, items, label, onClick)
        // The trailing argument is 12 here and 4 in mediaGridItems, where a span lambda is passed
        // in place of null.
        J.g_2.p(scope, size, keys, null, q0.o_2(-1725976361, content, true), 12)
        return Unit
    }

    /**
     * Kind 18 starts DeleteTaskLambda in scope, with jf.d_2.b, only when the result's a equals -1.
     * Any other value leaves the task in place.
     */
    private fun onDeleteRequestResult(input: Any?): Any {
        val scope = arg1 as bf.z_2
        val viewModel = arg2 as DownloadsViewModel
        val task = arg3 as DownloadTaskEntity
        val result = input as g.a_2
        if (result.a == -1) {
            bf.C_2.z(scope, jf.d_2.b, null, DeleteTaskLambda(viewModel, task, null, 0), 2)
        }
        return Unit
    }

    /**
     * Kind 19 receives whether the media deletion succeeded. On true the task row is deleted by
     * its id through the view model; on false only an error is logged. The file is used only for
     * its path in the log.
     */
    private fun onMediaDeleted(input: Any?): Any {
        val file = arg1 as File
        val viewModel = arg2 as DownloadsViewModel
        val task = arg3 as DownloadTaskEntity
        val deleted = input as Boolean
        Log.d("DeleteFile", "Media deletion status: $deleted")
        if (deleted) {
            Log.d("DeleteFile", "Deleting from database: " + file.absolutePath)
            val id = task.id
            viewModel.deleteTask(id)
        } else {
            Log.e("DeleteFile", "Deletion was not confirmed or failed.")
        }
        return Unit
    }

    /**
     * Kind 20 follows the same registration pattern as gridItems over a plain List. It uses
     * MediaKeyLambda keys, an ItemSpanLambda(16) span and GridItemLambda kind 3, which captures
     * the activity in place of a label.
     */
    private fun mediaGridItems(input: Any?): Any {
        val items = arg1 as List<*>
        val activity = arg2 as Activity
        val onClick = arg3 as Function1<*, *>
        val scope = input as J.g_2
        val size = items.size
        val keys = MediaKeyLambda(items, 0)
        val span = ItemSpanLambda(16)
        val content = GridItemLambda(3, activity, items, onClick)
        J.g_2.p(scope, size, keys, span, q0.o_2(-616709149, content, true), 4)
        return Unit
    }

    /**
     * Kind 21 is the list counterpart of the grid helpers. It appends one I.f_2 block of
     * items.size entries to scope.c, with ListKeyLambda kind 1 keys and a ListItemLambda that
     * captures the section and click handler.
     */
    private fun listItems(input: Any?): Any {
        val items = arg1 as List<*>
        val section = arg2 as ListSection
        val onClick = arg3 as Function1<*, *>
        val scope = input as I.h_2
        val size = items.size
        val keys = ListKeyLambda(items, 1)
        val content = ListItemLambda(items, section, onClick)
        val composable = q0.o_2(2039820996, content, true)
        scope.c.f(size, I.f_2(null, keys, composable))
        return Unit
    }

    /**
     * Kind 22 saves the switch state under darkMode, then updates both holders. apply() queues the
     * write without waiting for it, so the darkMode holder is set directly instead of reading the
     * value back.
     */
    private fun saveDarkMode(input: Any?): Any {
        val context = arg1 as Context
        val changed = arg2 as g0.d0_2
        val darkMode = arg3 as g0.d0_2
        val enabled = input as Boolean
        // Mode 0 is Context.MODE_PRIVATE. The file name must match the one used wherever darkMode
        // is read, or the saved value will not be found.
        val sharedPreferences = context.getSharedPreferences("vidmyVideoDownloaderPreference", 0)
        val editor = sharedPreferences.edit()
        editor.putBoolean("darkMode", enabled)
        editor.apply()
        darkMode.value = enabled
        // changed is set after darkMode and becomes true on every call, even when the new value
        // equals the old one.
        changed.value = true
        return Unit
    }

    /**
     * Dispatches on kind. Each branch casts arg1 to arg3 and input to the types its creator
     * supplied, so a mismatched kind fails with ClassCastException at the first cast. Kinds 11, 15
     * and 17 to 22 delegate to the private helpers above, and any kind below 0 or above 22 falls
     * to the key registration branch.
     */
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val node = arg1 as l
                val job = arg2 as bf.h0_2
                val scrollScope = arg3 as a1_2
                val delta = input as Float
                // The sign flips on node.q. With q false, a delta of 20 becomes -20 before it
                // reaches the scroll logic, and the consumed amount is multiplied by the same sign
                // to bring it back to delta's direction.
                val direction: Float = if (node.q) 1.0f else -1.0f
                val scaled = direction * delta
                val logic = node.p
                // The value passes through node.p's h and then e before scrolling, and the scope's
                // result passes back through e and then g.
                val offset = logic.e(logic.h(scaled))
                val scopeLogic = scrollScope.a
                val consumed = logic.g(logic.e(scopeLogic.c(scopeLogic.k, offset, 1))) * direction
                // Cancels the job when the scroll consumed less than requested. Example: a delta
                // of 20 with only 12 consumed cancels the job with a CancellationException whose
                // message carries both numbers.
                if (abs(consumed) < abs(delta)) {
                    val message = "Scroll animation cancelled because scroll was not consumed ($consumed < $delta)"
                    val exception = CancellationException(message)
                    // initCause(null) sets the cause explicitly to null. Throwable allows this
                    // only once per instance, so any later initCause on this exception fails.
                    exception.initCause(null)
                    job.c(exception)
                }
                return Unit
            }

            1 -> {
                val previous = arg1 as Ref.FloatRef
                val scrollScope = arg2 as Y0_2
                val velocity = arg3 as Ref.FloatRef
                val animation = input as y.i_2
                // Delta is measured against the value seen on the previous frame, held in
                // previous, so each frame scrolls only the step since the last one. Example:
                // previous 10 and a current value of 25 give a delta of 15.
                val delta = (animation.e.value as Number).toFloat() - previous.element
                val consumed = scrollScope.a(delta)
                // previous is updated even when the step is not fully consumed, so the next
                // frame's delta starts from the animation value rather than from where the content
                // stopped.
                previous.element = (animation.e.value as Number).toFloat()
                // velocity receives animation.a.b evaluated on animation.f on every frame, so the
                // last frame's value stays in the holder.
                velocity.element = (animation.a.b.invoke(animation.f) as Number).toFloat()
                // More than 0.5 left unconsumed calls animation.a(). Example: a delta of 15 with
                // 14 consumed leaves 1 and triggers it; 14.6 consumed leaves 0.4 and does not.
                if (abs(delta - consumed) > 0.5f) {
                    animation.a()
                }
                return Unit
            }

            2 -> {
                val entries = arg1 as u0.p_2
                val entry = arg2 as G2.k
                val state = arg3 as H2.r_2
                // The entry is added to entries before H2.n_2 kind 0 is built, so the returned
                // object is created after the list already contains it.
                entries.add(entry)
                return H2.n_2(0, state, entry, entries)
            }

            3 -> {
                val manager = arg1 as AppOpenAdManager
                val dialog = arg2 as AdLoadingDialog
                val activity = arg3 as Activity
                val loaded = input as Boolean
                Log.d(manager.tag, "is loaded: $loaded, appOpenLoadingState: ${manager.loadingState.name}")
                // A load that arrives after the state became TIME_OUT is handled like a failure:
                // the ad is not shown, the showing flag is cleared and the loading dialog is
                // dismissed.
                if (loaded && manager.loadingState != AppOpenLoadingState.TIME_OUT) {
                    val ad = manager.appOpenAd
                    // The callback is attached before ShowAppOpenAdLambda is started.
                    // AppOpenAdCallback also receives the dialog and the manager.
                    ad?.setFullScreenContentCallback(AppOpenAdCallback(dialog, manager, 0))
                    bf.C_2.z(
                        bf.C_2.b(gf.p_2.a),
                        null,
                        null,
                        ShowAppOpenAdLambda(manager, activity, null, 0),
                        3
                    )
                } else {
                    // AppOpenFlags.isShowing is global state, so it is cleared here on every path
                    // that does not start the show.
                    AppOpenFlags.isShowing = false
                    dialog.dismiss()
                }
                return Unit
            }

            4 -> {
                val textState = arg1 as P.X_2
                val textFieldValue = arg2 as m1.v_2
                val offsetMapping = arg3 as P.D0_2
                val drawScope = input as F0.d_2
                // Kind 4 draws only when textState.d() returns a layout result; with none it
                // returns without drawing.
                val layoutResult = textState.d()
                if (layoutResult != null) {
                    val canvas = drawScope.s0().L()
                    val selection = (textState.A.value as app.ui.L_2).a
                    val highlight = (textState.B.value as app.ui.L_2).a
                    val textLayout = layoutResult.a
                    val layoutInput = textLayout.a
                    val multiParagraph = textLayout.b
                    val paint = textState.y
                    val selectionColor = textState.z
                    // Chooses which range to paint. When L_2.c is false for the selection, the
                    // selection is painted in selectionColor. Otherwise, when L_2.c is false for
                    // the highlight, the highlight is painted in the text color at 0.2 of its
                    // D0.x_2.d value. When both pass L_2.c, textFieldValue.b is painted in
                    // selectionColor if L_2.c is false for it.
                    if (app.ui.L_2.c(selection)) {
                        if (app.ui.L_2.c(highlight)) {
                            val composition = textFieldValue.b
                            if (!app.ui.L_2.c(composition)) {
                                paint.e(selectionColor)
                                // Range ends are mapped through offsetMapping.b before drawing,
                                // and a mapped range whose start equals its end draws nothing.
                                val start = offsetMapping.b(app.ui.L_2.f(composition))
                                val end = offsetMapping.b(app.ui.L_2.e(composition))
                                if (start != end) {
                                    canvas.q(textLayout.i(start, end), paint)
                                }
                            }
                        } else {
                            val color = layoutInput.b.b()
                            var colorValue: D0.x_2? = D0.x_2(color)
                            // A color equal to 16L is treated as absent and falls back to
                            // D0.x_2.b.
                            if (color == 16L) {
                                colorValue = null
                            }
                            val resolved: Long = if (colorValue != null) colorValue.a else D0.x_2.b
                            // Example: if D0.x_2.d gives 1.0 for the resolved color, the paint
                            // gets that color with 0.2 in its place.
                            paint.e(D0.x_2.b(resolved, D0.x_2.d(resolved) * 0.2f))
                            val start = offsetMapping.b(app.ui.L_2.f(highlight))
                            val end = offsetMapping.b(app.ui.L_2.e(highlight))
                            if (start != end) {
                                canvas.q(textLayout.i(start, end), paint)
                            }
                        }
                    } else {
                        paint.e(selectionColor)
                        val start = offsetMapping.b(app.ui.L_2.f(selection))
                        val end = offsetMapping.b(app.ui.L_2.e(selection))
                        if (start != end) {
                            canvas.q(textLayout.i(start, end), paint)
                        }
                    }
                    val size = textLayout.c
                    // textLayout.c packs two ints. The upper 32 bits are compared with
                    // multiParagraph.d and the lower 32 bits with multiParagraph.e. Clipping is
                    // needed when either is smaller or multiParagraph.c is set, unless
                    // layoutInput.f equals 3. Example: a size of (100 shl 32) or 40 against a d of
                    // 120 clips.
                    val clip = ((size shr 32).toInt() < multiParagraph.d || multiParagraph.c ||
                        (size and 0xffffffffL).toInt() < multiParagraph.e) && layoutInput.f != 3
                    if (clip) {
                        // Converts both ints to float bit patterns and repacks them, upper value
                        // high and lower value low. For example, 100 and 40 become the bits of
                        // 100.0f and 40.0f, giving bounds that start at offset 0.
                        val widthBits = (size shr 32).toInt().toFloat().toRawBits().toLong()
                        val heightBits = (size and 0xffffffffL).toInt().toFloat().toRawBits().toLong()
                        val bounds = gb.c_2.l(0L, (heightBits and 0xffffffffL) or (widthBits shl 32))
                        // save() is called only when clipping, and the matching canvas.h() below
                        // runs only under the same clip flag.
                        canvas.save()
                        D0.v_2.e(canvas, bounds)
                    }
                    val spanStyle = layoutInput.b.a
                    val decoration = spanStyle.m
                    val brushStyle = spanStyle.a
                    // A missing decoration, shadow or draw style falls back to s1.l.b, D0.V_2.d or
                    // F0.f_2.b respectively.
                    val textDecoration = decoration ?: s1.l.b
                    val shadow = spanStyle.n ?: D0.V_2.d
                    val drawStyle = spanStyle.o ?: F0.f_2.b
                    // Any failure while drawing is held until the clip branch's canvas.h() has
                    // run, then rethrown unchanged, so a save() is never left unmatched.
                    var failure: Throwable? = null
                    try {
                        val brush = brushStyle.c()
                        val unspecified = s1.n_2.a
                        // With a brush, the text is drawn using brushStyle.a() as a factor, or 1.0
                        // when brushStyle is the unspecified instance. Without a brush, it is
                        // drawn in brushStyle.b(), or in D0.x_2.b when unspecified. Both tests
                        // compare against that instance by identity.
                        if (brush != null) {
                            h1.n_2.j(
                                multiParagraph,
                                canvas,
                                brush,
                                if (brushStyle !== unspecified) brushStyle.a() else 1.0f,
                                shadow,
                                textDecoration,
                                drawStyle
                            )
                        } else {
                            val color = if (brushStyle !== unspecified) brushStyle.b() else D0.x_2.b
                            h1.n_2.i(multiParagraph, canvas, color, shadow, textDecoration, drawStyle)
                        }
                    } catch (error: Throwable) {
                        failure = error
                    }
                    if (clip) {
                        canvas.h()
                    }
                    if (failure != null) {
                        throw failure
                    }
                    return Unit
                }
                return Unit
            }

            5 -> {
                val previousMatched = arg1 as Ref.BooleanRef
                val target = arg2 as h1.e_2
                val style = arg3 as app.ui.E_2?
                val range = input as h1.e_2
                val result: h1.e_2
                // Kind 5 maps ranges one by one, and previousMatched carries whether the range
                // seen on the previous call equaled target. Only the range right after such a
                // match is rewritten, and only if its item is an app.ui.E_2 with target's exact
                // bounds b and c.
                if (previousMatched.element) {
                    val item = range.a
                    val end = range.c
                    val start = range.b
                    result = if (item is app.ui.E_2 && start == target.b && end == target.c) {
                        h1.e_2(
                            start,
                            end,
                            style ?: app.ui.E_2(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, 65535)
                        )
                    } else {
                        range
                    }
                } else {
                    result = range
                }
                // Updated from the incoming range rather than the result, using equality rather
                // than identity, so a rewritten range does not affect the next decision.
                previousMatched.element = target == range
                return result
            }

            6 -> {
                val editProcessor = arg1 as m1.h_2
                val onValueChange = arg2 as Function1<Any?, Unit>
                val sessionRef = arg3 as Ref.ObjectRef<*>
                val commands = input as List<*>
                // sessionRef is read on every call, so a session set or cleared after this lambda
                // was built is seen.
                val session = sessionRef.element as m1.B_2?
                val newValue = editProcessor.a(commands)
                // The commands are applied first. The session gets the new value before
                // onValueChange is called, and a null session skips only that step, not the
                // callback.
                session?.a(null, newValue)
                onValueChange.invoke(newValue)
                return Unit
            }

            7 -> {
                val command = arg1 as P.O_2
                val keyInput = arg2 as P.l0_2
                val consumed = arg3 as Ref.BooleanRef
                val selection = input as app.actions.dispatch.O_2
                // Branches follow the ordinals of the key command enum.
                when (command.ordinal) {
                    // Ordinals 0 and 1 mirror each other, and both clear selection.e.a first.
                    // Empty text does nothing. A range for which L_2.c holds calls i() or q();
                    // otherwise the range collapses to its start or end, with the side chosen by
                    // selection.f().
                    0 -> {
                        selection.e.a = null
                        if (selection.g.b.length > 0) {
                            if (app.ui.L_2.c(selection.f)) {
                                selection.i()
                            } else if (selection.f()) {
                                val start = app.ui.L_2.f(selection.f)
                                selection.y(start, start)
                            } else {
                                val end = app.ui.L_2.e(selection.f)
                                selection.y(end, end)
                            }
                        }
                    }

                    1 -> {
                        selection.e.a = null
                        if (selection.g.b.length > 0) {
                            if (app.ui.L_2.c(selection.f)) {
                                selection.q()
                            } else if (selection.f()) {
                                val end = app.ui.L_2.e(selection.f)
                                selection.y(end, end)
                            } else {
                                val start = app.ui.L_2.f(selection.f)
                                selection.y(start, start)
                            }
                        }
                    }

                    2 -> selection.r()
                    3 -> selection.j()
                    4 -> selection.l()
                    5 -> selection.o()
                    6 -> selection.w()
                    7 -> selection.t()
                    8 -> selection.u()
                    9 -> selection.v()
                    10 -> {
                        // Ordinals 10 and 11 move through selection.g on layout c with -1 or 1,
                        // while 13 and 14 move through selection.h on layout state i. Each needs
                        // non-empty text and its layout present, and otherwise leaves the
                        // selection unchanged.
                        if (selection.g.b.length > 0) {
                            val layout = selection.c
                            if (layout != null) {
                                val offset = selection.g(layout, -1)
                                selection.y(offset, offset)
                            }
                        }
                    }

                    11 -> {
                        if (selection.g.b.length > 0) {
                            val layout = selection.c
                            if (layout != null) {
                                val offset = selection.g(layout, 1)
                                selection.y(offset, offset)
                            }
                        }
                    }

                    // Ordinals 12 and 48 are accepted but do nothing; any ordinal not listed
                    // throws Fe.p_2(0).
                    12, 48 -> { }
                    13 -> {
                        if (selection.g.b.length > 0) {
                            val layoutState = selection.i
                            if (layoutState != null) {
                                val offset = selection.h(layoutState, -1)
                                selection.y(offset, offset)
                            }
                        }
                    }

                    14 -> {
                        if (selection.g.b.length > 0) {
                            val layoutState = selection.i
                            if (layoutState != null) {
                                val offset = selection.h(layoutState, 1)
                                selection.y(offset, offset)
                            }
                        }
                    }

                    // Collapses to offset 0 after clearing selection.e.a; with empty text the
                    // selection is kept.
                    15 -> {
                        selection.e.a = null
                        if (selection.g.b.length > 0) {
                            selection.y(0, 0)
                        }
                    }

                    16 -> selection.s()
                    // Ordinals 17 to 19 act on keyInput.b rather than on the selection.
                    17 -> keyInput.b.d(false)
                    18 -> keyInput.b.p()
                    19 -> keyInput.b.f()
                    20 -> {
                        // Ordinals 20 to 25 build commands from Oa.a_2 with codes 5 to 10, and a
                        // null result sends nothing to keyInput.
                        val commands = selection.a(Oa.a_2(5))
                        if (commands != null) {
                            keyInput.a(commands)
                        }
                    }

                    21 -> {
                        val commands = selection.a(Oa.a_2(6))
                        if (commands != null) {
                            keyInput.a(commands)
                        }
                    }

                    22 -> {
                        val commands = selection.a(Oa.a_2(7))
                        if (commands != null) {
                            keyInput.a(commands)
                        }
                    }

                    23 -> {
                        val commands = selection.a(Oa.a_2(8))
                        if (commands != null) {
                            keyInput.a(commands)
                        }
                    }

                    24 -> {
                        val commands = selection.a(Oa.a_2(9))
                        if (commands != null) {
                            keyInput.a(commands)
                        }
                    }

                    25 -> {
                        val commands = selection.a(Oa.a_2(10))
                        if (commands != null) {
                            keyInput.a(commands)
                        }
                    }

                    26 -> {
                        selection.e.a = null
                        val text = selection.g
                        if (text.b.length > 0) {
                            // The range spans 0 to the text length; for text of length 12 it is
                            // (0, 12).
                            selection.y(0, text.b.length)
                        }
                    }

                    27 -> {
                        // Ordinals 27 to 42 repeat an earlier branch's effect and then call
                        // selection.x(). 27 and 28 match the collapsed cases of 0 and 1, and 29 to
                        // 32 match the moves of 10, 11, 13 and 14. 33 matches the jump to 0, 34
                        // matches 16, 35 and 36 match 3 and 2, and 37 to 42 match 4 to 9. x() runs
                        // even when the move itself was skipped.
                        selection.i()
                        selection.x()
                    }

                    28 -> {
                        selection.q()
                        selection.x()
                    }

                    29 -> {
                        if (selection.g.b.length > 0) {
                            val layout = selection.c
                            if (layout != null) {
                                val offset = selection.g(layout, -1)
                                selection.y(offset, offset)
                            }
                        }
                        selection.x()
                    }

                    30 -> {
                        if (selection.g.b.length > 0) {
                            val layout = selection.c
                            if (layout != null) {
                                val offset = selection.g(layout, 1)
                                selection.y(offset, offset)
                            }
                        }
                        selection.x()
                    }

                    31 -> {
                        if (selection.g.b.length > 0) {
                            val layoutState = selection.i
                            if (layoutState != null) {
                                val offset = selection.h(layoutState, -1)
                                selection.y(offset, offset)
                            }
                        }
                        selection.x()
                    }

                    32 -> {
                        if (selection.g.b.length > 0) {
                            val layoutState = selection.i
                            if (layoutState != null) {
                                val offset = selection.h(layoutState, 1)
                                selection.y(offset, offset)
                            }
                        }
                        selection.x()
                    }

                    33 -> {
                        selection.e.a = null
                        if (selection.g.b.length > 0) {
                            selection.y(0, 0)
                        }
                        selection.x()
                    }

                    34 -> {
                        selection.s()
                        selection.x()
                    }

                    35 -> {
                        selection.j()
                        selection.x()
                    }

                    36 -> {
                        selection.r()
                        selection.x()
                    }

                    37 -> {
                        selection.l()
                        selection.x()
                    }

                    38 -> {
                        selection.o()
                        selection.x()
                    }

                    39 -> {
                        selection.w()
                        selection.x()
                    }

                    40 -> {
                        selection.t()
                        selection.x()
                    }

                    41 -> {
                        selection.u()
                        selection.x()
                    }

                    42 -> {
                        selection.v()
                        selection.x()
                    }

                    43 -> {
                        selection.e.a = null
                        if (selection.g.b.length > 0) {
                            val range = selection.f
                            // Ordinal 43 collapses at the low 32 bits of selection.f. Example: an
                            // f of (3 shl 32) or 7 gives offset 7.
                            val end = (range and 0xffffffffL).toInt()
                            selection.y(end, end)
                        }
                    }

                    44 -> {
                        // When keyInput.e is false the key inserts "\n" as a text command. When it
                        // is true, the key goes to state.b.r.b with keyInput.l, and consumed takes
                        // the Boolean result.
                        if (!keyInput.e) {
                            keyInput.a(listOf(m1.a_2("\n", 1)))
                        } else {
                            val state = keyInput.a.x
                            val imeAction = keyInput.l
                            consumed.element = state.b.r.b(imeAction)
                        }
                    }

                    45 -> {
                        if (!keyInput.e) {
                            keyInput.a(listOf(m1.a_2("\t", 1)))
                        } else {
                            // With keyInput.e true, the tab key inserts nothing and is reported as
                            // not consumed.
                            consumed.element = false
                        }
                    }

                    46 -> {
                        val undoManager = keyInput.h
                        // Ordinal 46 first records the current value, built by m1.v_2.a from
                        // selection.h, g and f, so the state being left is on the stack before
                        // anything is popped.
                        undoManager?.a(m1.v_2.a(selection.h, selection.g, selection.f, 4))
                        val manager = keyInput.h
                        if (manager != null) {
                            // p4.a_2 is used as a stack node, with c holding the value and b the
                            // node below. Undo needs two nodes: the top and the one under it.
                            val current = manager.a
                            val previous = current?.b as p4.a_2?
                            val restored: m1.v_2?
                            if (current != null && previous != null) {
                                manager.a = previous
                                // manager.c tracks the summed text length of the undo stack.
                                // Popping a value of length 5 lowers it by 5, and redo adds the
                                // same amount back.
                                manager.c -= (current.c as m1.v_2).a.b.length
                                val undone = current.c as m1.v_2
                                val redoStack = manager.b
                                // The popped value is pushed onto the redo stack in manager.b,
                                // where ordinal 47 can restore it.
                                manager.b = p4.a_2(12, redoStack, undone)
                                restored = previous.c as m1.v_2
                            } else {
                                restored = null
                            }
                            if (restored != null) {
                                // The restored value reaches the field only through keyInput.k, so
                                // nothing changes when there was nothing to pop.
                                keyInput.k.invoke(restored)
                            }
                        }
                    }

                    47 -> {
                        val manager = keyInput.h
                        if (manager != null) {
                            val next = manager.b
                            val restored: m1.v_2?
                            if (next != null) {
                                // Redo pops the top of manager.b, pushes it onto manager.a and
                                // adds its text length to manager.c, which reverses undo.
                                manager.b = next.b as p4.a_2?
                                val redone = next.c as m1.v_2
                                val undoStack = manager.a
                                manager.a = p4.a_2(12, undoStack, redone)
                                val count = manager.c
                                manager.c = redone.a.b.length + count
                                restored = next.c as m1.v_2
                            } else {
                                restored = null
                            }
                            if (restored != null) {
                                keyInput.k.invoke(restored)
                            }
                        }
                    }

                    else -> throw Fe.p_2(0)
                }
                return Unit
            }

            8 -> {
                val menu = arg1 as S.c_2
                val context = arg2 as Context?
                val session = arg3 as S.g_2
                val scope = input as B.f_2
                // Kind 8 turns each menu item into an entry of scope, in list order. S.d_2 items
                // get a label and an optional icon, S.h_2 items are built from a classification,
                // and S.f_2 items become B.c_2.b separators. Other item types are skipped.
                val items = menu.a
                val size = items.size
                for (index in 0 until size) {
                    val item = items[index] as S.b_2
                    if (item is S.d_2) {
                        val label = H_2(10, item)
                        // An icon value of 0 means the entry gets no icon.
                        val icon: q0.o_2? = if (item.c == 0) {
                            null
                        } else {
                            val iconContent = U.j_2(0, item)
                            q0.o_2(-1930700965, iconContent, true)
                        }
                        B.f_2.b(scope, label, icon, A.v_2(11, item, session), 6)
                    } else if (item is S.h_2 && Build.VERSION.SDK_INT >= 28) {
                        if (context != null) {
                            val actionIndex = item.c
                            val classification = item.b
                            // A negative index stands for the classification itself, with its own
                            // icon when present. A non-negative index picks that action from the
                            // classification's action list.
                            if (actionIndex < 0) {
                                val label = H_2(11, classification)
                                val drawable = classification.icon
                                val icon: q0.o_2? = if (drawable != null) {
                                    val iconContent = U.j_2(1, drawable)
                                    q0.o_2(-1123224187, iconContent, true)
                                } else {
                                    null
                                }
                                B.f_2.b(scope, label, icon, A.v_2(12, context, classification), 6)
                            } else {
                                val action = classification.actions[actionIndex]
                                val isFirst = actionIndex == 0
                                val label = H_2(12, action)
                                // The first action always gets an icon; later ones get one only
                                // when shouldShowIcon() is true.
                                val icon: q0.o_2? = if (!isFirst && !action.shouldShowIcon()) {
                                    null
                                } else {
                                    val iconContent = U.j_2(2, action)
                                    q0.o_2(-1261173016, iconContent, true)
                                }
                                // Actions click through A.H0_2 and classification entries through
                                // A.v_2 with context; only S.d_2 entries pass session.
                                B.f_2.b(scope, label, icon, A.H0_2(25, action), 6)
                            }
                        }
                    } else if (item is S.f_2) {
                        scope.a.add(B.c_2.b)
                    }
                }
                return Unit
            }

            9 -> {
                // Kind 9 runs sql on the connection given as input and maps every returned row to
                // a DownloadTaskEntity.
                val dao = arg1 as DownloadTaskDaoImpl
                val sql = arg2 as String
                val ids = arg3 as List<Long?>
                val connection = input as a3.a_2
                val typeConverters = dao.converters as Converters
                val statement = connection.a0(sql)
                // Binding positions start at 1. Example: ids [5, null, 9] bind 5 at 1, null at 2
                // and 9 at 3, so the list's size must match the placeholders in sql.
                var argIndex = 1
                try {
                    for (id in ids) {
                        if (id == null) {
                            statement.i(argIndex)
                        } else {
                            statement.g(argIndex, id)
                        }
                        argIndex++
                    }
                    // Columns are looked up by name once, before the row loop, so the query may
                    // return them in any order.
                    val idIndex = r3.s_2.s(statement, "id")
                    val urlIndex = r3.s_2.s(statement, "url")
                    val filePathIndex = r3.s_2.s(statement, "filePath")
                    val tempFilePathIndex = r3.s_2.s(statement, "tempFilePath")
                    val fileNameIndex = r3.s_2.s(statement, "fileName")
                    val picUrlIndex = r3.s_2.s(statement, "picUrl")
                    val statusIndex = r3.s_2.s(statement, "status")
                    val progressIndex = r3.s_2.s(statement, "progress")
                    val totalBytesIndex = r3.s_2.s(statement, "totalBytes")
                    val downloadedBytesIndex = r3.s_2.s(statement, "downloadedBytes")
                    val createdTimeIndex = r3.s_2.s(statement, "createdTime")
                    val updateTimeIndex = r3.s_2.s(statement, "updateTime")
                    val typeIndex = r3.s_2.s(statement, "type")
                    val uidIndex = r3.s_2.s(statement, "uid")
                    val sourceIndex = r3.s_2.s(statement, "source")
                    val coverIndex = r3.s_2.s(statement, "cover")
                    val durationIndex = r3.s_2.s(statement, "duration")
                    val resolutionIndex = r3.s_2.s(statement, "resolution")
                    val extraIndex = r3.s_2.s(statement, "extra")
                    val errorIndex = r3.s_2.s(statement, "error")
                    val headersIndex = r3.s_2.s(statement, "headers")
                    val tagIndex = r3.s_2.s(statement, "tag")
                    val tasks = ArrayList<DownloadTaskEntity>()
                    // The loop runs while X() returns true, adding one entity per pass.
                    while (statement.X()) {
                        val id = statement.getLong(idIndex)
                        // Text columns turn SQL NULL into Kotlin null, while numeric columns are
                        // read with getLong without a null check.
                        val url = if (statement.isNull(urlIndex)) null else statement.N(urlIndex)
                        val filePath = if (statement.isNull(filePathIndex)) null else statement.N(filePathIndex)
                        val tempFilePath = if (statement.isNull(tempFilePathIndex)) null else statement.N(tempFilePathIndex)
                        val fileName = if (statement.isNull(fileNameIndex)) null else statement.N(fileNameIndex)
                        val picUrl = if (statement.isNull(picUrlIndex)) null else statement.N(picUrlIndex)
                        val statusName: String? = if (statement.isNull(statusIndex)) null else statement.N(statusIndex)
                        // status holds an enum name; valueOf throws IllegalArgumentException for a
                        // name that DownloadStatus does not declare.
                        val status: DownloadStatus? = if (statusName != null) DownloadStatus.valueOf(statusName) else null
                        // progress is read as a long and narrowed to Int.
                        val progress = statement.getLong(progressIndex).toInt()
                        val totalBytes = statement.getLong(totalBytesIndex)
                        val downloadedBytes = statement.getLong(downloadedBytesIndex)
                        val createdTime = statement.getLong(createdTimeIndex)
                        val updateTime = statement.getLong(updateTimeIndex)
                        val type = if (statement.isNull(typeIndex)) null else statement.N(typeIndex)
                        val uid = if (statement.isNull(uidIndex)) null else statement.N(uidIndex)
                        val source = if (statement.isNull(sourceIndex)) null else statement.N(sourceIndex)
                        val cover = if (statement.isNull(coverIndex)) null else statement.N(coverIndex)
                        val duration = statement.getLong(durationIndex)
                        val resolution = if (statement.isNull(resolutionIndex)) null else statement.N(resolutionIndex)
                        val extra = if (statement.isNull(extraIndex)) null else statement.N(extraIndex)
                        val error = if (statement.isNull(errorIndex)) null else statement.N(errorIndex)
                        val headersJson: String? = if (statement.isNull(headersIndex)) null else statement.N(headersIndex)
                        // headers are stored as text and converted by Converters.toHeaderMap,
                        // which also receives null when the column is NULL.
                        val headers = typeConverters.toHeaderMap(headersJson)
                        val tag = if (statement.isNull(tagIndex)) null else statement.N(tagIndex)
                        tasks.add(
                            DownloadTaskEntity(
                                id,
                                url,
                                filePath,
                                tempFilePath,
                                fileName,
                                picUrl,
                                status,
                                progress,
                                totalBytes,
                                downloadedBytes,
                                createdTime,
                                updateTime,
                                type,
                                uid,
                                source,
                                cover,
                                duration,
                                resolution,
                                extra,
                                error,
                                headers,
                                tag
                            )
                        )
                    }
                    return tasks
                } finally {
                    // The statement is closed in finally, so it is released after a normal return
                    // and after any exception from binding, lookup or mapping.
                    statement.close()
                }
            }

            10 -> {
                val observer = arg1 as P4.o_2
                val adjustment = arg2 as Uc.d_2
                val handled = arg3 as Ref.BooleanRef
                // Kind 10 handles a pointer event. It calls observer.m only when manager.k() is
                // true, the text is non-empty and manager.d exists with a non-null d().
                val event = input as Q0.w_2
                val position = event.c
                val manager = observer.d as app.actions.dispatch.Y_2
                var started = 0
                if (manager.k() && manager.n().a.b.length != 0) {
                    val state = manager.d
                    if (state != null && state.d() != null) {
                        // position comes from event.c, while false and adjustment are passed as
                        // given.
                        observer.m(manager.n(), position, false, adjustment)
                        started = 1
                    }
                }
                if (started != 0) {
                    // event.a() is called and handled is set only when observer.m ran, so events
                    // not taken here are left untouched.
                    event.a()
                    handled.element = true
                }
                return Unit
            }

            11 -> return addTextContextMenuItems(input)
            // Kind 12 passes all three captured values and the input to Ne_2.l and returns its
            // result.
            12 -> return Ne_2.l(arg1 as Ne_2, arg2 as Ref.ObjectRef<*>, arg3 as Context, input as ye_2)
            13 -> {
                // Kinds 13 and 14 register a callback on dispatcher tied to owner and return a
                // K.F_2 holding the same callback. They differ only in the callback type and the
                // K.F_2 kind, 9 or 10.
                val dispatcher = arg1 as d.y_2
                val owner = arg2 as androidx.lifecycle.x_2
                val callback = arg3 as e.c_2
                dispatcher.a(owner, callback)
                return K.F_2(9, callback)
            }

            14 -> {
                val dispatcher = arg1 as d.y_2
                val owner = arg2 as androidx.lifecycle.x_2
                val callback = arg3 as e.j_2
                dispatcher.a(owner, callback)
                return K.F_2(10, callback)
            }

            15 -> return storeRecentEntry(input)
            16 -> {
                val activity = arg1 as MainActivity
                val navController = arg2 as G2.H_2
                val viewModel = arg3 as MainViewModel
                val watched = input as Boolean
                // isLoadingAd is cleared whether or not the ad was watched.
                activity.isLoadingAd.value = false
                if (watched) {
                    // A watched ad resets both timing values to 0 before goto_downloads is opened
                    // with the nav controller and view model.
                    com.bumptech.glide.c_2.a = 0L
                    InterstitialTimer.lastShownAt = 0L
                    com.bumptech.glide.c_2.B(activity, "goto_downloads", false, A.v_2(20, navController, viewModel))
                }
                return Unit
            }

            17 -> return gridItems(input)
            18 -> return onDeleteRequestResult(input)
            19 -> return onMediaDeleted(input)
            20 -> return mediaGridItems(input)
            21 -> return listItems(input)
            22 -> return saveDarkMode(input)
            else -> {
                // Handles every other kind. arg2 is a key that must not already be in holder.b,
                // and a repeat throws IllegalArgumentException. Otherwise the key is removed from
                // holder.a and entry is put into holder.b under it.
                val holder = arg1 as t0.d_2
                val entry = arg3 as t0.i_2
                val registered = holder.b
                if (registered.a(arg2)) {
                    val message = "Key $arg2 was used multiple times "
                    throw IllegalArgumentException(message.toString())
                }
                holder.a.remove(arg2)
                registered.m(arg2, entry)
                // The returned H2.n_2 kind 3 captures the holder, the key and the entry together.
                return H2.n_2(3, holder, arg2, entry)
            }
        }
    }
}
