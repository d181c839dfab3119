/*
 * Packs many unrelated one-argument callbacks into a single class. The kind number fixed at
 * construction picks a branch in invoke, and that branch casts the three captured values and the
 * call's argument to the types it needs. The branches cover several jobs: lifecycle and dialog
 * effects that hand back disposers, a check on how much scroll was consumed, ad, permission and
 * activity results, saving the dark-mode setting, keyboard editing commands with undo and redo,
 * building context menus, selection driven by pointer input, drawing a growing reveal circle, and
 * reading download task rows from a prepared SQL statement. Nothing is kept between calls except
 * what the captured objects hold, such as the captured objects whose a field is written in kinds
 * 10, 12 and 15. If the kind and the captured values don't match, the cast fails with an exception
 * when the callback runs, not when it is built.
 */
package app.tasks

import adflow.AdTimingStore
import adload.AdLoadState
import adstate.AdFlags
import adstate.AdTimers
import android.app.Activity
import android.app.RemoteAction
import android.content.Context
import android.os.Build
import android.os.Handler
import android.util.Log
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.lifecycle.p_2
import androidx.lifecycle.x_2
import animation.AnimatedFloat
import app.coroutines.DispatchLambda
import app.coroutines.SwitchLambda
import app.ads.AppOpenManager
import app.ads.FullScreenListener
import app.ads.ShowAdDelayed
import columns.StatementColumns
import com.ironsource.Ne_2
import com.ironsource.ye_2
import commands.DeletionLambda
import composition.KeyedLambda
import contextmenu.ClassificationEntry
import contextmenu.MenuEntry
import contextmenu.MenuModel
import contextmenu.MenuSession
import contextmenu.SeparatorEntry
import contextmenu.StandardEntry
import coroutines.CancellableTarget
import coroutines.Launcher
import coroutines.TaskScope
import dao.TaskDaoHolder
import dialogs.AppOpenDialog
import dispatchers.BackgroundDispatcher
import drawing.DrawCanvas
import errors.MissingBranchException
import foundation.ActionLambda
import foundation.LabelLambda
import foundation.ScrollNode
import foundation.ScrollOptions
import foundation.ScrollScopeHolder
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import gestures.SelectionGestureHandler
import graphics.ColorConstants
import graphics.FillBrush
import grid.GridScope
import app.download.ListItemLambda
import input.CommitText
import input.EditProcessor
import input.FieldValue
import input.InputSession
import java.io.File
import kotlin.jvm.internal.E_2
import kotlin.jvm.internal.J_2
import kotlin.jvm.internal.r_2
import app.ui3.ComposeSlotLambda
import app.ui3.TaskDeleteCoroutine
import mainthread.MainDispatcherHolder
import menu.MenuBuilder
import menuactions.ClickLambda
import menucontent.MenuContentBuilder
import menucontent.MenuDividers
import menuitems.MenuItems
import navhost.DialogHost
import navhost.EffectDisposer
import navigation.BackStackRecord
import navigation.NavigationHost
import app.anim.OpenWithUri
import app.anim.PlayerState
import app.anim.VideoPlayerController
import pointer.PointerChange
import results.ActivityOutcome
import reveal.RevealState
import selection.SelectionAdjustment
import snapshot.ObservableList
import sqlite.SqlConnection
import stacks.StackNode
import state.EffectScope
import state.MutableValue
import state.ObservedValue
import text.RangeMath
import text.StyleRange
import text.TextSpanStyle
import textfield.PreparedSelection
import textfield.SelectionBlock
import textfield.SelectionLambda
import textfield.SelectionManager
import textinput.EditSession
import textinput.LineDeletionLambda
import textinput.TextAction
import app.detect.DownloadViewModel
import app.detect.HomeCategoryViewModel

// One callback class whose behaviour is picked by kind; first, second and third are its captured values.
class DispatchingLambda(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?
) : Function1<Any?, Any?> {

    /**
     * Builds a kind 1 scroll callback. The options argument is accepted but not stored. The cancel
     * target goes into second and the scope holder into third, which is the order the kind 1
     * branch reads them back.
     */
    constructor(
        scrollNode: ScrollNode,
        options: ScrollOptions,
        cancelTarget: CancellableTarget,
        scopeHolder: ScrollScopeHolder
    ) : this(1, scrollNode, cancelTarget, scopeHolder)

    /**
     * Builds a kind 7 callback. The dark-mode state is stored as second and the changed flag as
     * third, the reverse of the parameter order, and the kind 7 branch reads them in that reversed
     * order. Keep the two in step if either one changes.
     */
    constructor(context: Context, changedState: MutableValue, darkModeState: MutableValue) :
        this(7, context, darkModeState, changedState)

    /**
     * Picks a branch by kind. Most branches return Unit. Kinds 0, 3 and 8 return a disposer
     * object, kind 10 returns a style range, kind 17 returns whatever its static call returns, and
     * every kind not listed, including negative ones, falls to the last branch and returns a list
     * of task entities.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // The call's argument must be an effect scope. It is only cast and never read, so the
            // cast serves purely as a type check.
            0 -> {
            val owner = first as x_2
            val lifecycleEvent = second as p_2
            val state = third as MutableValue
            p1 as EffectScope
            // Hands one observer built from the event and the state to the owner's lifecycle. The
            // returned disposer keeps the same owner and observer, so the effect's cleanup can
            // reach both.
            val observer = LifecycleEffectObserver(lifecycleEvent, state)
            owner.lifecycle.a(observer)
            return LifecycleEffectDisposer(owner, 0, observer)
            }
            1 -> {
            val scrollNode = first as ScrollNode
            val cancelTarget = second as CancellableTarget
            val scopeHolder = third as ScrollScopeHolder
            val delta = p1 as Float
            // Applies the node's direction sign before the delta is turned into an offset. The
            // consumed amount is multiplied by the same sign afterwards, so the comparison below
            // is made in the caller's units.
            val direction = if (scrollNode.forwardDirection) 1.0f else -1.0f
            val scaledDelta = direction * delta
            val controller = scrollNode.controller
            val offset = controller.reverseIfNeeded(controller.toOffset(scaledDelta))
            val scopeController = scopeHolder.controller
            // Passes the offset through the scope controller's dispatch with the outer scope,
            // reverses it again if needed, and turns it back into a float. Example: with a forward
            // direction, a delta of 10 of which only 6 is consumed gives consumed = 6.
            val consumed = controller.offsetToFloat(
                controller.reverseIfNeeded(scopeController.dispatchScroll(scopeController.outerScope, offset, 1))
            ) * direction
            // Any shortfall stops the animation. In the example above, 6 < 10, so the target is
            // cancelled with a message that records both numbers. A full 10 of 10 leaves it
            // running.
            if (Math.abs(consumed) < Math.abs(delta)) {
                cancelTarget.cancel(r_2.b("Scroll animation cancelled because scroll was not consumed ($consumed < $delta)", null))
            }
            return Unit
            }
            2 -> {
            val activity = first as MainActivity
            val navigationHost = second as NavigationHost
            val homeViewModel = third as HomeCategoryViewModel
            val accepted = p1 as Boolean
            // Closes the dialog on both outcomes. Only an accepted answer goes on to the ad step.
            activity.dialogState.setValue(false)
            if (accepted) {
                // Zeroes both stored last-shown times before asking for the ad under the
                // "goto_downloads" key. The completion callback carries the navigation host and
                // the home view model.
                AdTimingStore.lastShownTime = 0L
                AdTimers.lastShownTime = 0L
                AdTimingStore.showAd(activity, "goto_downloads", false, DispatchLambda(navigationHost, 4, homeViewModel))
            }
            return Unit
            }
            3 -> {
            val entries = first as ObservableList<Any?>
            val record = second as BackStackRecord
            val dialogHost = third as DialogHost
            p1 as EffectScope
            // Adds the record to the observable entries while the effect is active. The disposer
            // gets the host, the record and the same list, so it has all it needs to undo that
            // addition.
            entries.add(record)
            return EffectDisposer(0, dialogHost, record, entries)
            }
            4 -> {
            val items = first as List<Any?>
            val selected = second as String
            val onItemClick = third as Function1<Any?, Any?>
            val gridScope = p1 as GridScope
            // The grid gets the item count, a key callback built over the same list, and item
            // content built from the list, the selected value and the click callback. The grid and
            // its keys therefore always see the same list.
            val size = items.size
            val keyLambda = SwitchLambda(7, items)
            val itemLambda = ListItemLambda(items, selected, onItemClick, 0)
            GridScope.itemsDefault(gridScope, size, keyLambda, null, KeyedLambda(-1725976361, itemLambda, true), 12)
            return Unit
            }
            5 -> {
            val scope = first as TaskScope
            val viewModel = second as DownloadViewModel
            val entity = third as DownloadTaskEntity
            val outcome = p1 as ActivityOutcome
            // -1 is the platform value for a successful activity result. Only then is the delete
            // coroutine for this entity launched on the background dispatcher. Any other result
            // code does nothing.
            if (outcome.resultCode == -1) {
                Launcher.launch(scope, BackgroundDispatcher.instance, null, TaskDeleteCoroutine(viewModel, entity, null, 0), 2)
            }
            return Unit
            }
            6 -> {
            val file = first as File
            val viewModel = second as DownloadViewModel
            val entity = third as DownloadTaskEntity
            val deleted = p1 as Boolean
            // The argument reports whether the deletion went through. On success the task is
            // removed from the view model by the entity's id. On failure only an error is logged
            // and the list is left as it is.
            if (deleted) {
                file.absolutePath
                DownloadViewModel.removeTask(viewModel, entity.id)
            } else {
                Log.e("DeleteFile", "Deletion was not confirmed or failed.")
            }
            return Unit
            }
            7 -> {
            val context = first as Context
            val changedState = third as MutableValue
            val darkModeState = second as MutableValue
            val darkMode = p1 as Boolean
            // Mode 0 opens the preferences in private mode. apply() writes in the background, so
            // the new value is already in the editor's preferences object before the write reaches
            // disk.
            val sharedPreferences = context.getSharedPreferences("vidmyVideoDownloaderPreference", 0)
            val editor = sharedPreferences.edit()
            editor.putBoolean("darkMode", darkMode)
            editor.apply()
            // Updates the in-memory state after the preference write is queued. It then raises the
            // changed flag so that observers can tell a user toggle apart from the initial value.
            darkModeState.setValue(darkMode)
            changedState.setValue(true)
            return Unit
            }
            8 -> {
            val handler = first as Handler
            val set = second as Set<*>
            val webView = third as WebView
            p1 as EffectScope
            // The effect scope argument is only a type check. The returned disposer of kind 3
            // carries the handler, the set and the web view, so cleanup can act on all three.
            return EffectDisposer(3, handler, set, webView)
            }
            9 -> {
            val activity = first as ComponentActivity
            val playerController = second as VideoPlayerController
            val playerState: ObservedValue = third as MutableValue
            val granted = p1 as Boolean
            // The player state may be absent or of another kind. Only an OpenWithUri state gives a
            // URI to open.
            val value = playerState.getValue() as PlayerState?
            val openWithUri = value as? OpenWithUri
            // A denied permission always shows a short toast. A granted one opens the URI only
            // when the current state holds one, and otherwise does nothing.
            if (!granted) {
                Toast.makeText(
                    activity,
                    "Permission denied",
                    Toast.LENGTH_SHORT
                ).show()
            } else if (openWithUri != null) {
                playerController.open(openWithUri.uri)
            }
            return Unit
            }
            10 -> {
            val previousMatched = first as E_2
            val target = second as StyleRange
            val replacementStyle = third as TextSpanStyle?
            val range = p1 as StyleRange
            // Maps one style range at a time and relies on the captured flag holding whether the
            // previous range equalled the target. Only the range right after a match is a
            // candidate for replacement, and only if it holds a text span style with exactly the
            // target's start and end.
            val result =
                if (previousMatched.a) {
                    val item = range.item
                    val end = range.end
                    val start = range.start
                    if (item is TextSpanStyle && start == target.start && end == target.end) {
                        // Example: the ranges A(0,5) then B(0,5), with the target equal to A. A is
                        // kept and sets the flag, and B is swapped for a range over 0..5 with the
                        // replacement style, or with the default style when the replacement is
                        // null.
                        StyleRange(
                            start,
                            end,
                            replacementStyle ?: TextSpanStyle(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, 65535)
                        )
                    } else {
                        range
                    }
                } else range
            // The flag is written after the result is chosen, so it always describes the range
            // just handled for use on the next call. Calls must come in list order for this to
            // hold.
            previousMatched.a = target == range
            return result
            }
            11 -> {
            val processor = first as EditProcessor
            val onValueChange = second as Function1<Any?, Any?>
            val sessionRef = third as J_2
            val commands = p1 as List<*>
            // Reads the session out of the captured holder on every call, so a session set or
            // cleared later is picked up. When it is null the input session update is skipped but
            // the value callback still runs.
            val session = sessionRef.a as InputSession?
            val newValue = processor.apply(commands)
            // The input session receives the new value before the value callback is told. A null
            // is passed as the previous value.
            session?.update(null, newValue)
            onValueChange.invoke(newValue)
            return Unit
            }
            12 -> {
            val command = first as Enum<*>
            val editSession = second as EditSession
            val actionHandled = third as E_2
            val prepared = p1 as PreparedSelection
            // Branches follow the ordinal of the key command.
            when (command.ordinal) {
                0 -> {
                    // Moving left clears the remembered horizontal position, so the next vertical
                    // move starts from the new cursor. Empty text is left untouched.
                    prepared.state.cachedX = null
                    if (prepared.annotated.text.length > 0) {
                        // A collapsed selection moves one step left. Otherwise the selection
                        // collapses to its visual left edge: the smaller offset for left-to-right
                        // text and the larger one for right-to-left text.
                        if (RangeMath.isCollapsed(prepared.selection)) {
                            prepared.moveCursorLeft()
                        } else if (prepared.isLtr()) {
                            val start = RangeMath.minOf(prepared.selection)
                            prepared.setSelection(start, start)
                        } else {
                            val end = RangeMath.maxOf(prepared.selection)
                            prepared.setSelection(end, end)
                        }
                    }
                }
                1 -> {
                    prepared.state.cachedX = null
                    if (prepared.annotated.text.length > 0) {
                        // Mirrors the left move. A collapsed selection steps right, and an
                        // expanded one collapses to its visual right edge: the larger offset for
                        // left-to-right text and the smaller one for right-to-left text.
                        if (RangeMath.isCollapsed(prepared.selection)) {
                            prepared.moveCursorRight()
                        } else if (prepared.isLtr()) {
                            val end = RangeMath.maxOf(prepared.selection)
                            prepared.setSelection(end, end)
                        } else {
                            val start = RangeMath.minOf(prepared.selection)
                            prepared.setSelection(start, start)
                        }
                    }
                }
                2 -> prepared.moveCursorRightByWord()
                3 -> prepared.moveCursorLeftByWord()
                4 -> prepared.moveCursorNextByParagraph()
                5 -> prepared.moveCursorPrevByParagraph()
                6 -> prepared.moveCursorToLineStart()
                7 -> prepared.moveCursorToLineEnd()
                8 -> prepared.moveCursorToLineLeftSide()
                9 -> prepared.moveCursorToLineRightSide()
                10 -> prepared.moveCursorUpByLine()
                11 -> prepared.moveCursorDownByLine()
                // These two command ordinals are deliberately ignored. They fall through to the
                // Unit return without changing anything.
                12, 48 -> {}
                13 -> prepared.moveCursorUpByPage()
                14 -> prepared.moveCursorDownByPage()
                15 -> prepared.moveCursorToHome()
                16 -> prepared.moveCursorToEnd()
                17 -> editSession.selectionController.copy(false)
                18 -> editSession.selectionController.paste()
                19 -> editSession.selectionController.cut()
                20 -> {
                    // deleteIfSelectedOr returns the commands to run, or null when there is
                    // nothing to delete. The edit session is touched only when commands come back,
                    // and cases 20 to 25 differ only in the deletion callback they pass in.
                    val commands = prepared.deleteIfSelectedOr(DeletionLambda(25))
                    if (commands != null) {
                        editSession.apply(commands)
                    }
                }
                21 -> {
                    val commands = prepared.deleteIfSelectedOr(DeletionLambda(26))
                    if (commands != null) {
                        editSession.apply(commands)
                    }
                }
                22 -> {
                    val commands = prepared.deleteIfSelectedOr(DeletionLambda(27))
                    if (commands != null) {
                        editSession.apply(commands)
                    }
                }
                23 -> {
                    val commands = prepared.deleteIfSelectedOr(DeletionLambda(28))
                    if (commands != null) {
                        editSession.apply(commands)
                    }
                }
                24 -> {
                    val commands = prepared.deleteIfSelectedOr(DeletionLambda(29))
                    if (commands != null) {
                        editSession.apply(commands)
                    }
                }
                25 -> {
                    val commands = prepared.deleteIfSelectedOr(LineDeletionLambda(0))
                    if (commands != null) {
                        editSession.apply(commands)
                    }
                }
                26 -> {
                    // Select-all clears the remembered horizontal position and selects 0 up to the
                    // text length. Empty text leaves the selection as it is.
                    prepared.state.cachedX = null
                    val annotated = prepared.annotated
                    if (annotated.text.length > 0) {
                        prepared.setSelection(0, annotated.text.length)
                    }
                }
                27 -> {
                    // Each extend-selection command moves the cursor first and then calls
                    // selectMovement. The order matters because selectMovement builds the
                    // selection from where the move ended.
                    prepared.moveCursorLeft()
                    prepared.selectMovement()
                }
                28 -> {
                    prepared.moveCursorRight()
                    prepared.selectMovement()
                }
                29 -> {
                    prepared.moveCursorUpByLine()
                    prepared.selectMovement()
                }
                30 -> {
                    prepared.moveCursorDownByLine()
                    prepared.selectMovement()
                }
                31 -> {
                    prepared.moveCursorUpByPage()
                    prepared.selectMovement()
                }
                32 -> {
                    prepared.moveCursorDownByPage()
                    prepared.selectMovement()
                }
                33 -> {
                    prepared.moveCursorToHome()
                    prepared.selectMovement()
                }
                34 -> {
                    prepared.moveCursorToEnd()
                    prepared.selectMovement()
                }
                35 -> {
                    prepared.moveCursorLeftByWord()
                    prepared.selectMovement()
                }
                36 -> {
                    prepared.moveCursorRightByWord()
                    prepared.selectMovement()
                }
                37 -> {
                    prepared.moveCursorNextByParagraph()
                    prepared.selectMovement()
                }
                38 -> {
                    prepared.moveCursorPrevByParagraph()
                    prepared.selectMovement()
                }
                39 -> {
                    prepared.moveCursorToLineStart()
                    prepared.selectMovement()
                }
                40 -> {
                    prepared.moveCursorToLineEnd()
                    prepared.selectMovement()
                }
                41 -> {
                    prepared.moveCursorToLineLeftSide()
                    prepared.selectMovement()
                }
                42 -> {
                    prepared.moveCursorToLineRightSide()
                    prepared.selectMovement()
                }
                43 -> {
                    prepared.state.cachedX = null
                    if (prepared.annotated.text.length > 0) {
                        val selection = prepared.selection
                        // Keeps only the low 32 bits of the packed selection and collapses onto
                        // that offset. Example: a selection packed as (3 shl 32) or 9 puts the
                        // cursor at 9. Empty text is skipped.
                        val end = (selection and 0xffffffffL).toInt()
                        prepared.setSelection(end, end)
                    }
                }
                44 -> {
                    // Enter inserts a newline into a multi-line field. In a single-line field it
                    // instead runs the field's IME action, and the runner's result is stored in
                    // the captured flag so the caller knows whether the key was handled.
                    if (!editSession.singleLine) {
                        editSession.apply(listOf(CommitText("\n", 1)))
                    } else {
                        val inputState = editSession.state.inputState
                        val imeAction = editSession.imeAction
                        actionHandled.a = inputState.actions.runner.run(imeAction)
                    }
                }
                45 -> {
                    // Tab inserts a tab character only in a multi-line field. A single-line field
                    // reports the key as not handled, so it can go on to other handlers.
                    if (!editSession.singleLine) {
                        editSession.apply(listOf(CommitText("\t", 1)))
                    } else {
                        actionHandled.a = false
                    }
                }
                46 -> {
                    val history = editSession.undoHistory
                    // Snapshots the current value first so the latest edit sits on the undo stack.
                    // After that, the top node is the current state and the node below it is the
                    // one to restore.
                    history?.snapshot(prepared.value())
                    val currentHistory = editSession.undoHistory
                    if (currentHistory != null) {
                        val top = currentHistory.undoStack
                        val previous = if (top != null) top.next as StackNode? else null
                        val restored: FieldValue?
                        if (top != null && previous != null) {
                            currentHistory.undoStack = previous
                            currentHistory.storedCharacters -= (top.value as FieldValue).annotated.text.length
                            val current = top.value as FieldValue
                            val redoTop = currentHistory.redoStack
                            currentHistory.redoStack = StackNode(redoTop, 11, current)
                            restored = previous.value as FieldValue
                        } else {
                            restored = null
                        }
                        if (restored != null) {
                            editSession.onValueChange.invoke(restored)
                        }
                    }
                }
                47 -> {
                    val history = editSession.undoHistory
                    if (history != null) {
                        val top = history.redoStack
                        val restored: FieldValue?
                        if (top != null) {
                            history.redoStack = top.next as StackNode?
                            val current = top.value as FieldValue
                            val undoTop = history.undoStack
                            history.undoStack = StackNode(undoTop, 11, current)
                            val storedCharacters = history.storedCharacters
                            history.storedCharacters = current.annotated.text.length + storedCharacters
                            restored = top.value as FieldValue
                        } else {
                            restored = null
                        }
                        if (restored != null) {
                            editSession.onValueChange.invoke(restored)
                        }
                    }
                }
                else -> throw MissingBranchException(0)
            }
            return Unit
            }
            13 -> {
            val menuModel = first as MenuModel
            val context = second as Context?
            val menuSession = third as MenuSession
            val builder = p1 as MenuContentBuilder
            val entries = menuModel.items
            val size = entries.size
            // Walks the entries by index in order, so menu items appear in the model's order.
            // Entry types other than the three checked below are skipped without adding anything.
            for (index in 0 until size) {
                val entry = entries[index] as MenuEntry
                if (entry is StandardEntry) {
                    val label = LabelLambda(10, entry)
                    val icon =
                        if (entry.iconRes == 0) {
                            null
                        } else {
                            KeyedLambda(-1930700965, ComposeSlotLambda(4, entry), true)
                        }
                    // The click callback captures the entry and the menu session.
                    MenuContentBuilder.addItem(builder, label, icon, DispatchLambda(entry, 25, menuSession), 6)
                } else if (entry is ClassificationEntry) {
                    // Classification entries appear only on API 28 or later and only when a
                    // context is present. In every other case they add nothing to the menu.
                    if (Build.VERSION.SDK_INT >= 28) {
                        if (context != null) {
                            val actionIndex = entry.actionIndex
                            val classification = entry.classification
                            // A negative action index stands for the classification itself. Its
                            // item uses the classification's own icon when one exists and opens
                            // the classification through the context when clicked.
                            if (actionIndex < 0) {
                                val label = LabelLambda(11, classification)
                                val drawable = classification.icon
                                val icon =
                                    if (drawable != null) {
                                        KeyedLambda(-1123224187, ComposeSlotLambda(5, drawable), true)
                                    } else {
                                        null
                                    }
                                MenuContentBuilder.addItem(
                                    builder,
                                    label,
                                    icon,
                                    DispatchLambda(context, 26, classification),
                                    6
                                )
                            } else {
                                // A non-negative index selects one remote action. The first action
                                // (index 0) always gets an icon slot, and later actions get one
                                // only when the action asks for its icon to be shown.
                                val action = classification.actions[actionIndex] as RemoteAction
                                val isPrimary = actionIndex == 0
                                val label = LabelLambda(12, action)
                                val icon =
                                    if (!isPrimary && !action.shouldShowIcon()) {
                                        null
                                    } else {
                                        KeyedLambda(-1261173016, ComposeSlotLambda(6, action), true)
                                    }
                                MenuContentBuilder.addItem(
                                    builder,
                                    label,
                                    icon,
                                    ActionLambda(16, action),
                                    6
                                )
                            }
                        }
                    }
                } else if (entry is SeparatorEntry) {
                    builder.entries.add(MenuDividers.divider)
                }
            }
            return Unit
            }
            14 -> {
            val manager = first as AppOpenManager
            val dialog = second as AppOpenDialog
            val activity = third as Activity
            val loaded = p1 as Boolean
            // The load state name is read here, but the result is not used.
            manager.loadState.name
            // The ad is shown only when the load succeeded and the state is not TIME_OUT. A load
            // that finishes after the timeout is therefore never shown.
            if (loaded && manager.loadState != AdLoadState.TIME_OUT) {
                val appOpenAd = manager.appOpenAd
                if (appOpenAd != null) {
                    // The full-screen callback is attached only when the ad object is present. The
                    // delayed show is launched on the main dispatcher scope either way.
                    appOpenAd.setFullScreenContentCallback(FullScreenListener(dialog, manager, 0))
                }
                Launcher.launch(
                    Launcher.scopeOf(MainDispatcherHolder.dispatcher),
                    null,
                    null,
                    ShowAdDelayed(manager, activity, null, 0),
                    3
                )
            } else {
                // On failure or timeout the showing flag is cleared and the dialog is closed, so
                // the app is no longer waiting on an ad.
                AdFlags.isShowingAd = false
                dialog.dismiss()
            }
            return Unit
            }
            15 -> {
            val gestureHandler = first as SelectionGestureHandler
            val adjustment = second as SelectionAdjustment
            val consumed = third as E_2
            val change = p1 as PointerChange
            val position = change.position
            val manager = gestureHandler.manager as SelectionManager
            var handled = false
            // The drag updates the selection only when the field has focus, has non-empty text and
            // has a finished layout. Without all three the change is left for other handlers.
            if (manager.hasFocus() && manager.value().annotated.text.length != 0) {
                val layoutState = manager.layoutState
                if (layoutState != null && layoutState.layoutResult() != null) {
                    // Extends the selection to the pointer position with the captured adjustment.
                    // The false argument is passed as given.
                    gestureHandler.updateSelection(manager.value(), position, false, adjustment)
                    handled = true
                }
            }
            if (handled) {
                // The pointer change is consumed and the captured flag is set only when the
                // selection actually moved. Unhandled changes stay available to other gesture
                // handlers.
                change.consume()
                consumed.a = true
            }
            return Unit
            }
            16 -> {
            val manager = first as SelectionManager
            val scope = second as TaskScope
            val context = third as Context
            val builder = p1 as MenuBuilder
            // Separators at both ends set the text actions apart from the rest of the menu. Each
            // click callback is built every time, but an item is added only when its condition
            // holds.
            builder.separator()
            val cutAction = TextAction.Cut
            // Cut needs a non-empty selection, an editable field and a clipboard. Copy drops the
            // editable rule because it does not change the text.
            val cutEnabled = !RangeMath.isCollapsed(manager.value().selection) && manager.isEditable() && manager.clipboard != null
            val cutBlock = SelectionBlock(manager, null, 0)
            val cutLambda = DispatchLambda(scope, cutBlock)
            val cutResources = context.resources
            val cutClick = ClickLambda(cutLambda, 1, null)
            if (cutEnabled) {
                MenuItems.addItem(builder, cutAction.itemId(), cutResources.getString(cutAction.titleRes()), cutAction.order(), cutClick)
            }
            val copyAction = TextAction.Copy
            val copyEnabled = !RangeMath.isCollapsed(manager.value().selection) && manager.clipboard != null
            val copyBlock = SelectionBlock(manager, null, 1)
            val copyLambda = DispatchLambda(scope, copyBlock)
            val copyResources = context.resources
            val copyClick = ClickLambda(copyLambda, 1, null)
            if (copyEnabled) {
                MenuItems.addItem(builder, copyAction.itemId(), copyResources.getString(copyAction.titleRes()), copyAction.order(), copyClick)
            }
            val pasteAction = TextAction.Paste
            // Paste needs an editable field, a clipboard and clip content reported by the
            // manager's observed flag. The flag is read as a Boolean, so a value of any other type
            // fails the cast.
            val pasteEnabled = manager.isEditable() && (manager.hasClipContent.getValue() as Boolean) && manager.clipboard != null
            val pasteBlock = SelectionBlock(manager, null, 2)
            val pasteLambda = DispatchLambda(scope, pasteBlock)
            val pasteResources = context.resources
            val pasteClick = ClickLambda(pasteLambda, 1, null)
            if (pasteEnabled) {
                MenuItems.addItem(builder, pasteAction.itemId(), pasteResources.getString(pasteAction.titleRes()), pasteAction.order(), pasteClick)
            }
            val selectAllAction = TextAction.SelectAll
            // Select-all is offered only when the selection does not already span the whole text.
            // Example: selecting 0..12 in 12 characters of text hides it, while 0..5 shows it.
            val selectAllEnabled = RangeMath.lengthOf(manager.value().selection) != manager.value().annotated.text.length
            val selectAllFollowUp = SelectionLambda(manager, 0)
            val selectAllLambda = SelectionLambda(manager, 1)
            val selectAllResources = context.resources
            // Only select-all gets a follow-up callback, which is passed as the third argument of
            // its click handler.
            val selectAllClick = ClickLambda(selectAllLambda, 1, selectAllFollowUp)
            if (selectAllEnabled) {
                MenuItems.addItem(builder, selectAllAction.itemId(), selectAllResources.getString(selectAllAction.titleRes()), selectAllAction.order(), selectAllClick)
            }
            // Autofill is offered only on API 26 or later, in an editable field, and only when the
            // selection is collapsed.
            if (Build.VERSION.SDK_INT >= 26) {
                val autofillAction = TextAction.Autofill
                val autofillEnabled = manager.isEditable() && RangeMath.isCollapsed(manager.value().selection)
                val autofillLambda = SelectionLambda(manager, 2)
                val autofillResources = context.resources
                val autofillClick = ClickLambda(autofillLambda, 1, null)
                if (autofillEnabled) {
                    MenuItems.addItem(builder, autofillAction.itemId(), autofillResources.getString(autofillAction.titleRes()), autofillAction.order(), autofillClick)
                }
            }
            builder.separator()
            return Unit
            }
            17 -> {
            // Hands all three captured values and the argument to a static call on the captured
            // object's class and returns whatever that call returns.
            return Ne_2.l(first as Ne_2, second as J_2, third as Context, p1 as ye_2)
            }
            18 -> {
            return drawRipple(p1)
            }
            else -> {
            val daoHolder = first as TaskDaoHolder
            val sql = second as String
            val ids = third as List<*>
            val connection = p1 as SqlConnection
            val converters = daoHolder.converters
            // The statement is prepared before the try, so the finally block closes it whether
            // binding, stepping or entity building throws.
            val statement = connection.prepare(sql)
            // Binds the ids, then reads the queried download tasks row by row.
            return try {
                // SQL parameter indexes start at 1. Each id is bound in list order, and a null id
                // binds SQL NULL. An empty id list binds nothing.
                var index = 1
                for (item in ids) {
                    val id = item as Long?
                    if (id == null) statement.bindNull(index) else statement.bindLong(index, id)
                    index = index + 1
                }
                // Column positions are looked up once by name before the row loop, so the query's
                // column order does not need to match this code.
                val idColumn = StatementColumns.indexOf(statement, "id")
                val urlColumn = StatementColumns.indexOf(statement, "url")
                val postUrlColumn = StatementColumns.indexOf(statement, "postUrl")
                val filePathColumn = StatementColumns.indexOf(statement, "filePath")
                val tempFilePathColumn = StatementColumns.indexOf(statement, "tempFilePath")
                val fileNameColumn = StatementColumns.indexOf(statement, "fileName")
                val picUrlColumn = StatementColumns.indexOf(statement, "picUrl")
                val statusColumn = StatementColumns.indexOf(statement, "status")
                val progressColumn = StatementColumns.indexOf(statement, "progress")
                val totalBytesColumn = StatementColumns.indexOf(statement, "totalBytes")
                val downloadedBytesColumn = StatementColumns.indexOf(statement, "downloadedBytes")
                val createdTimeColumn = StatementColumns.indexOf(statement, "createdTime")
                val updateTimeColumn = StatementColumns.indexOf(statement, "updateTime")
                val typeColumn = StatementColumns.indexOf(statement, "type")
                val uidColumn = StatementColumns.indexOf(statement, "uid")
                val sourceColumn = StatementColumns.indexOf(statement, "source")
                val coverColumn = StatementColumns.indexOf(statement, "cover")
                val durationColumn = StatementColumns.indexOf(statement, "duration")
                val resolutionColumn = StatementColumns.indexOf(statement, "resolution")
                val extraColumn = StatementColumns.indexOf(statement, "extra")
                val errorColumn = StatementColumns.indexOf(statement, "error")
                val headersColumn = StatementColumns.indexOf(statement, "headers")
                val tagColumn = StatementColumns.indexOf(statement, "tag")
                val isPrivateColumn = StatementColumns.indexOf(statement, "isPrivate")
                val fromFloatingColumn = StatementColumns.indexOf(statement, "fromFloating")
                val pairedAudioUrlColumn = StatementColumns.indexOf(statement, "pairedAudioUrl")
                val lastSeekPositionColumn = StatementColumns.indexOf(statement, "lastSeekPosition")
                val extractAudioColumn = StatementColumns.indexOf(statement, "extractAudio")
                val tasks = ArrayList<DownloadTaskEntity>()

                // Reads one entity per row until step() reports no more rows. A query that matches
                // no rows returns an empty list.
                while (statement.step()) {
                    val id = statement.getLong(idColumn)
                    // Each nullable text column is checked for NULL first, so a missing value
                    // becomes null rather than whatever getText returns for NULL.
                    val url = if (!statement.isNull(urlColumn)) {
                        statement.getText(urlColumn)
                    } else null
                    val postUrl = if (!statement.isNull(postUrlColumn)) {
                        statement.getText(postUrlColumn)
                    } else null
                    val filePath = if (!statement.isNull(filePathColumn)) {
                        statement.getText(filePathColumn)
                    } else null
                    val tempFilePath = if (!statement.isNull(tempFilePathColumn)) {
                        statement.getText(tempFilePathColumn)
                    } else null
                    val fileName = if (!statement.isNull(fileNameColumn)) {
                        statement.getText(fileNameColumn)
                    } else null
                    val picUrl = if (!statement.isNull(picUrlColumn)) {
                        statement.getText(picUrlColumn)
                    } else null
                    val statusText =
                        if (!statement.isNull(statusColumn)) {
                            statement.getText(statusColumn)
                        } else {
                            null
                        }
                    val status =
                        if (statusText != null) {
                            // The status text is turned into an enum by exact name. A stored name
                            // with no matching constant makes valueOf throw
                            // IllegalArgumentException, which ends the whole read, while a NULL
                            // status becomes null.
                            DownloadStatus.valueOf(statusText)
                        } else {
                            null
                        }
                    // Progress is read as a long and cut down to an int.
                    val progress = statement.getLong(progressColumn).toInt()
                    val totalBytes = statement.getLong(totalBytesColumn)
                    val downloadedBytes = statement.getLong(downloadedBytesColumn)
                    val createdTime = statement.getLong(createdTimeColumn)
                    val updateTime = statement.getLong(updateTimeColumn)
                    val type = if (!statement.isNull(typeColumn)) {
                        statement.getText(typeColumn)
                    } else null
                    val uid = if (!statement.isNull(uidColumn)) {
                        statement.getText(uidColumn)
                    } else null
                    val source = if (!statement.isNull(sourceColumn)) {
                        statement.getText(sourceColumn)
                    } else null
                    val cover = if (!statement.isNull(coverColumn)) {
                        statement.getText(coverColumn)
                    } else null
                    val duration = statement.getLong(durationColumn)
                    val resolution = if (!statement.isNull(resolutionColumn)) {
                        statement.getText(resolutionColumn)
                    } else null
                    val extra = if (!statement.isNull(extraColumn)) {
                        statement.getText(extraColumn)
                    } else null
                    val error = if (!statement.isNull(errorColumn)) {
                        statement.getText(errorColumn)
                    } else null
                    val headersText =
                        if (!statement.isNull(headersColumn)) {
                            statement.getText(headersColumn)
                        } else {
                            null
                        }
                    // The headers text, which may be null, goes through the DAO's converters to
                    // become the entity's headers value.
                    val headers = converters.toHeaderMap(headersText)
                    val tag = if (!statement.isNull(tagColumn)) {
                        statement.getText(tagColumn)
                    } else null
                    // Boolean columns are stored as integers: any value other than 0 reads as true
                    // and 0 reads as false. The same rule applies to fromFloating and
                    // extractAudio.
                    val isPrivate = (statement.getLong(isPrivateColumn).toInt() != 0)
                    val fromFloating = (statement.getLong(fromFloatingColumn).toInt() != 0)
                    val pairedAudioUrl = if (!statement.isNull(pairedAudioUrlColumn)) {
                        statement.getText(pairedAudioUrlColumn)
                    } else null
                    val lastSeekPosition = statement.getLong(lastSeekPositionColumn)
                    val extractAudio = (statement.getLong(extractAudioColumn).toInt() != 0)
                    tasks.add(
                        DownloadTaskEntity(
                            id,
                            url,
                            postUrl,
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
                            tag,
                            isPrivate,
                            fromFloating,
                            pairedAudioUrl,
                            lastSeekPosition,
                            extractAudio
                        )
                    )
                }
                tasks
            } finally {
                // Closing in finally frees the statement on both the normal and the exception
                // path. The list is returned only after the close has run.
                statement.close()
            }
            }
        }
    }

    /**
     * Draws a circle that grows with the captured animated value and is big enough, at full
     * progress, to cover every corner of the canvas from its origin.
     */
    private fun drawRipple(p1: Any?): Any {
        val brush = first as FillBrush
        val revealState = second as RevealState
        val progress = third as AnimatedFloat
        val canvas = p1 as DrawCanvas
        // Draws a rectangle with the brush at offset zero, sized from the canvas size, beneath the
        // circle.
        DrawCanvas.drawRectDefault(
            canvas,
            brush,
            0L,
            (Float.fromBits((canvas.size() shr 32).toInt()).toInt().toLong() shl 32)
                or (Float.fromBits((canvas.size() and 0xffffffffL).toInt()).toInt().toLong() and 0xffffffffL),
            0.0f,
            null,
            0,
            1006
        )
        val center = revealState.center
        // A center stored in the reveal state takes priority, and otherwise the canvas center is
        // used. The packed origin keeps the x float bits in the high 32 bits and the y float bits
        // in the low 32 bits.
        val origin = if (center != null) center.packedValue else canvas.center()
        val xBits = (origin shr 32).toInt()
        val originX = Float.fromBits(xBits)
        val yBits = (origin and 0xffffffffL).toInt()
        // The circle must reach the farthest corner from its origin.
        var radius = Math.hypot(originX.toDouble(), Float.fromBits(yBits).toDouble()).toFloat()
        // The three distances below, plus the one above to the top-left corner, cover all four
        // corners. Example: on a 100 by 200 canvas with origin (20, 50), the distances are about
        // 53.9, 94.3, 151.3 and 170, so the radius is 170.
        val toTopRight = Math.hypot(
            (Float.fromBits((canvas.size() shr 32).toInt()) - Float.fromBits(xBits)).toDouble(),
            Float.fromBits(yBits).toDouble()
        ).toFloat()
        val toBottomLeft = Math.hypot(
            Float.fromBits(xBits).toDouble(),
            (Float.fromBits((canvas.size() and 0xffffffffL).toInt()) - Float.fromBits(yBits)).toDouble()
        ).toFloat()
        val toBottomRight = Math.hypot(
            (Float.fromBits((canvas.size() shr 32).toInt()) - Float.fromBits(xBits)).toDouble(),
            (Float.fromBits((canvas.size() and 0xffffffffL).toInt()) - Float.fromBits(yBits)).toDouble()
        ).toFloat()
        val distances = FloatArray(3)
        distances[0] = toTopRight
        distances[1] = toBottomLeft
        distances[2] = toBottomRight
        // Keeps the largest of the four corner distances, so a full-progress circle covers the
        // whole canvas wherever its origin is.
        for (index in 0 until 3) {
            radius = Math.max(radius, distances[index])
        }
        // The drawn radius is the animated progress times the full radius. In the example above, a
        // progress of 0.5 draws a circle of radius 85 around the origin.
        DrawCanvas.drawCircleDefault(
            canvas,
            ColorConstants.defaultColor,
            (progress.currentValue() as Number).toFloat() * radius,
            origin,
            null,
            56
        )
        return Unit
    }
}
