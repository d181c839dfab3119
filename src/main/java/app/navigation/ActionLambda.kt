/*
 * Implements many two-argument callbacks in one class: the constructor captures two values, and
 * each call to invoke casts them and its own two arguments to whatever the branch chosen by kind
 * expects. Most branches pass the captured values and the first argument straight on to one
 * composable. Kind 2 measures grid columns, kinds 3 and 5 run item content only when the composer
 * allows it, and kind 4 runs a measure policy. Kind 6 feeds scroll deltas, kind 11 builds a text
 * selection menu, and the last branch dispatches on the type of its second argument. A kind that
 * does not match the captured values fails with ClassCastException at the first cast.
 */
package app.navigation

import C.F0_2
import U0.A0_2
import a0.U_2
import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.textclassifier.TextClassification
import app.compose.helpers.AppHelpers
import app.ui3.ActivityContentKt
import app.ui3.ScreenSectionsKt
import g0.G0_2
import g0.I_2
import g0.v0_2
import ui.compose.M_2
import kotlin.jvm.internal.Ref
import ui.InsetsControllerBase

/** Two-argument callbacks that share one class; [kind] selects the body. */
class ActionLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    n: Int,
    @JvmField val kind: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Secondary form that takes kind between the two captured values and passes 0 for n.
     */
    constructor(first: Any?, kind: Int, second: Any?) : this(first, second, 0, kind)

    /**
     * Each branch reads p1 and, only where it needs it, p2. Kinds 0, 1, 7, 8, 9 and 10 ignore p2
     * and return Unit.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        val primary = first
        val secondary = second
        when (kind) {
            0 -> {
                // Forwards the captured list and collection with the composer from p1. Kinds 1, 7,
                // 8 and 10 repeat this call shape, each ending with a g0.h_2.M value.
                InsetsControllerBase.ListContent(
                    primary as List<*>,
                    secondary as Collection<*>,
                    p1 as I_2,
                    g0.h_2.M(1)
                )
                return Unit
            }

            1 -> {
                AppHelpers.PaddedContent(
                    primary as t0.d_2,
                    secondary as q0.q_2,
                    p1 as I_2,
                    g0.h_2.M(1)
                )
                return Unit
            }

            2 -> {
                val cells = primary as J.a_2
                val arrangement = secondary as G.g_2
                val density = p1 as u1.c_2
                val constraints = p2 as u1.a_2
                // A maximum width equal to Int.MAX_VALUE makes the code call F.a_2.a with a
                // message about an unbounded grid width, because the width is split among the
                // columns below.
                if (u1.a_2.h(constraints.a) == Int.MAX_VALUE) {
                    F.a_2.a("LazyVerticalGrid's width should be bound by parent.")
                }
                val width = u1.a_2.h(constraints.a)
                val spacing = density.H(arrangement.b())
                val count = cells.a
                // Spacing is taken only between columns, so there are count - 1 gaps. Example:
                // width 1000, 3 columns and spacing 10 give available 980, cellWidth 326 and
                // remainder 2, so the sizes are 327, 327 and 326.
                val available = width - (count - 1) * spacing
                val cellWidth = available / count
                val remainder = available % count
                // The remainder is spread one pixel at a time over the first columns.
                val sizes = ArrayList<Int>(count)
                for (column in 0 until count) sizes.add((if (column < remainder) 1 else 0) + cellWidth)
                val sizeArray = sizes.toIntArray()
                val positions = IntArray(sizeArray.size)
                // positions starts empty and is passed to arrangement.g together with the sizes,
                // density, total width and left-to-right direction. It is then returned alongside
                // the sizes.
                arrangement.g(density, width, sizeArray, u1.m_2.Ltr, positions)
                return A1.a_2(sizeArray, 5, positions)
            }

            3 -> {
                val provider = primary as K.I_2
                val holder = secondary as K.H_2
                val composer = p1 as I_2
                val flags = p2 as Int
                // The body runs only when composer.O accepts the low flag bits; otherwise only
                // composer.R runs. Kind 5 uses the same gate.
                if (composer.O(flags and 1, (flags and 3) != 2)) {
                    val itemContent = provider.b.invoke() as K.K_2
                    var stateValue = holder.c
                    val key = holder.a

                    // The cached index in holder.c is reused only while it is in range and the
                    // item at that index still has holder's key; otherwise the key is looked up
                    // again. Example: holder.c is 5 but the content now has 4 items, so 5 >= 4
                    // forces itemContent.d(key).
                    if (stateValue >= itemContent.a() || itemContent.e(stateValue) != key) {
                        stateValue = itemContent.d(key)
                        // A lookup result of -1 leaves holder.c unchanged, and the branch below
                        // then skips the item call.
                        if (stateValue != -1)
                            holder.c = stateValue
                    }
                    if (stateValue != -1) {
                        composer.W(-1664741271)
                        K.o_2.d(itemContent, provider.a, stateValue, holder.a, composer, 0)
                    } else {
                        composer.W(-1668376610)
                    }
                    // Closes whichever W branch ran above.
                    composer.p(false)
                    val holderChanged = composer.h(holder)
                    var remembered = composer.L()
                    // A new A.C_2 for the holder is built and stored with h0 only when the holder
                    // changed or the slot read by L equals g0.m_2.a. Otherwise the stored object
                    // is reused.
                    if (holderChanged || remembered == g0.m_2.a) {
                        remembered = A.C_2(17, holder)
                        composer.h0(remembered)
                    }
                    g0.h_2.d(key, remembered as Function1<*, *>, composer)
                } else {
                    composer.R()
                }
                return Unit
            }

            4 -> {
                val provider = primary as K.I_2
                val measurePolicy = secondary as K.O_2
                val scope = p1 as A0_2
                val constraints = p2 as u1.a_2
                // Wraps the provider and the measure scope in K.P_2 and returns whatever the
                // measure policy produces for the packed constraints value.
                return measurePolicy.a(K.P_2(provider, scope), constraints.a)
            }

            5 -> {
                val content = primary as q0.q_2
                val item = secondary as K.j0_2
                val composer = p1 as I_2
                val flags = p2 as Int
                if (composer.O(flags and 1, (flags and 3) != 2)) {
                    content.invoke(item, composer, 0)
                } else {
                    composer.R()
                }
                return Unit
            }

            6 -> {
                val previous = primary as Ref.FloatRef
                val scrollScope = secondary as C.p_2
                val offset = p1 as Float
                // previous holds the offset already consumed, so only the new part is passed on.
                // Example: previous 10 and offset 25 give delta 15; if 12 is consumed, previous
                // becomes 22, and a later call with offset 25 passes 3.
                val delta = offset - previous.element
                val consumed = (scrollScope.b as F0_2).a(delta)
                previous.element += consumed
                return Unit
            }

            7 -> {
                ActivityContentKt.ActivityContent(
                    primary as Activity,
                    secondary as Function1<*, *>,
                    p1 as I_2,
                    g0.h_2.M(1)
                )
                return Unit
            }

            8 -> {
                ScreenSectionsKt.ListSection(
                    primary as List<*>,
                    secondary as w0.q_2,
                    p1 as I_2,
                    g0.h_2.M(1)
                )
                return Unit
            }

            9 -> {
                val onSelect = primary as Function1<*, *>
                val onClick = secondary as Function0<*>
                val composer = p1 as I_2
                // ActionSection takes its arguments in a different order from the captured fields:
                // the M value, the composer, then onClick before onSelect.
                ScreenSectionsKt.ActionSection(g0.h_2.M(1), composer, onClick, onSelect)
                return Unit
            }

            10 -> {
                InsetsControllerBase.Container(
                    primary as w0.q_2,
                    secondary as q0.q_2,
                    p1 as I_2,
                    g0.h_2.M(49)
                )
                return Unit
            }

            11 -> {
                val manager = primary as U_2
                val scope = secondary as De.D_2
                val menu = p1 as R.a_2
                val context = p2 as Context
                val editable = manager.j()
                val annotated = manager.m()
                var classification: TextClassification? = null
                val selectedText: String? = if (annotated != null) annotated.b else null
                val selection = manager.v
                val range: M_2?
                if (selection != null) {
                    val packed = selection.a
                    val offsetMapping = manager.b
                    // The selection packs two ints into one Long, with the start in the high 32
                    // bits and the end in the low 32 bits. Each is mapped through manager.b.
                    // Example: a packed value of (3 shl 32) or 7 yields raw offsets 3 and 7.
                    val start = offsetMapping.a((packed shr 32).toInt())
                    val end = offsetMapping.a((0xffffffffL and packed).toInt())
                    val rangeValue = p3.E_2.H(start, end)
                    range = M_2(rangeValue)
                } else {
                    range = null
                }
                val selectionState = manager.i
                val addDefaultItems = A2.e_2(16, manager, scope, context)
                val localValue = a0.r_2.a
                // Classification items are used only from API 28 on, and only with selected text,
                // a range and a selection state of type a0.q_2. Every other case falls to the
                // plain default items.
                if (Build.VERSION.SDK_INT >= 28 && selectedText != null && range != null &&
                    selectionState != null && selectionState is a0.q_2
                ) {
                    val position = range.a
                    val anchor = selectionState.h
                    val pending = selectionState.e
                    // A stored classification is read only while pending.g() is true. It is kept
                    // only if its position and text match the current selection, and pending is
                    // cleared with b(null) either way.
                    if (pending.g()) {
                        val value = selectionState.g.value as a0.I_2?
                        classification =
                            if (value != null && M_2.b(position, value.a()) && selectedText == value.b()) value.c()
                            else null
                        pending.b(null)
                    }
                    if (classification == null) {
                        addDefaultItems.invoke(menu)
                    } else {
                        // With actions present, V adds index 0. Without actions, V is called with
                        // -1 only when nf.a_2.K accepts the classification. The default items
                        // follow, then the loop passes each action to B6.h_2.B and calls V for
                        // each index above 0.
                        if (!classification.actions.isEmpty()) {
                            ff.d_2.V(menu, anchor, classification, 0)
                        } else if (nf.a_2.K(classification)) {
                            ff.d_2.V(menu, anchor, classification, -1)
                        }
                        addDefaultItems.invoke(menu)
                        val actions = classification.actions
                        val size = actions.size
                        for (index in 0 until size) {
                            B6.h_2.B(actions[index])
                            if (index > 0) {
                                ff.d_2.V(menu, anchor, classification, index)
                            }
                        }
                    }
                    // Runs at the end of this branch whether or not a classification was found.
                    Q.b_2.a(menu, context, editable, selectedText, range.a)
                } else {
                    // Here Q.b_2.a runs only when both the text and a range exist.
                    addDefaultItems.invoke(menu)
                    if (selectedText != null && range != null) {
                        Q.b_2.a(menu, context, editable, selectedText, range.a)
                    }
                }
                return Unit
            }

            else -> {
                val scope = primary as q0.w_2
                val composition = secondary as j0.l
                val groupSlotIndex = p1 as Int
                // Any kind other than 0 to 11 lands here. A g0.i_2 goes to scope.f.b. A g0.D0_2 or
                // v0_2 first goes through g0.h_2.H with the composition and slot index, then to
                // scope.e or its own d(). A G0_2 or any other type is ignored.
                if (p2 is g0.i_2) {
                    scope.f.b(p2)
                } else if (p2 !is G0_2) {
                    if (p2 is g0.D0_2) {
                        g0.h_2.H(composition, groupSlotIndex, p2)
                        scope.e(p2)
                    } else if (p2 is v0_2) {
                        g0.h_2.H(composition, groupSlotIndex, p2)
                        p2.d()
                    }
                }
                return Unit
            }
        }
    }
}
