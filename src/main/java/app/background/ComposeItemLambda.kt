/*
 * Draws one of two composable bodies behind a single four-argument function, chosen by the kind
 * fixed at construction. Kind 0 picks the entry to show. It uses the incoming entry when fourth's
 * value is true or when first's d value equals second. Otherwise it uses the last element of
 * fifth's list that equals the entry. A found entry is drawn by r5.a_2.a with third and content
 * built from InstagramListener. Any other kind draws a DownloadItem for the index-th
 * DownloadTaskEntity in first. Its three callbacks are stored with the composer and rebuilt only
 * when their captured inputs change.
 */
package app.background

import android.content.Context
import download.enqueue.ContextHolder
import app.ui2.DownloadItem
import app.ui2.DownloadToggleAction
import app.viewmodel.DownloadViewModel
import app.webbridge.DownloadItemCallback
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.db.DownloadTaskEntity
import g0.I_2
import g0.X0_2
import g0.d0_2
import y.c0_2

// Composable content lambda whose body is selected by [kind].
class ComposeItemLambda : Function4<Any?, Any?, Any?, Any?, Any?> {

    /**
     * Kind 0 selects the entry branch and every other value selects the download-item branch, so
     * the types expected in first through fifth depend on it.
     */
    val kind: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val fifth: Any?

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? = when (kind) {
        0 -> {
            val h = p1 as x.h_2
            val p2Entry = p2 as G2.k?
            val p3Composer = p3 as I_2
            val isSelected = (first as c0_2).d.getValue() == (second as G2.k?)
            // Example: with fourth false, no selection and a list [a, b], an incoming b resolves
            // to b while an incoming c resolves to null and nothing is drawn; with fourth true the
            // incoming entry is used as is.
            val resolved = if (!((fourth as d0_2).getValue() as Boolean) && !isSelected) ((fifth as X0_2).getValue() as List<*>).lastOrNull { p2Entry == it } as G2.k? else p2Entry
            if (resolved == null) {
                p3Composer.W(105930796)
            } else {
                p3Composer.W(-1520603531)
                r5.a_2.a(resolved, third as t0.c_2, q0.t_2.d(-1263531443, InstagramListener(resolved, h), p3Composer), p3Composer, 384)
            }
            p3Composer.p(false)
            Unit
        }
        else -> {
            val itemScope = p1 as I.c_2
            val index = (p2 as Number).toInt()
            val composer = p3 as I_2
            val changed = (p4 as Number).toInt()
            val onAction = fourth as Function1<*, *>
            val context = fifth as Context
            val viewModel = second as DownloadViewModel
            val holder = third as ContextHolder
            // Compose change flags for the item scope and index
            var dirty = if ((changed and 6) == 0) (if (composer.f(itemScope)) 4 else 2) or changed else changed
            if ((changed and 48) == 0) dirty = dirty or (if (composer.d(index)) 32 else 16)
            // With dirty 20, dirty and 0x93 is 16, not 146, so the second argument is true; when O
            // returns false the item body is skipped and R runs instead.
            if (composer.O(dirty and 1, (dirty and 0x93) != 146)) {
                // index is used directly as a position in first, so it must lie within that
                // collection's range.
                val entity = (first as u0.p_2).get(index) as DownloadTaskEntity
                composer.W(1849061356)
                // A stored value identical to g0.l.a is handled like a changed input: a new
                // callback is built and handed to h0.
                val empty = g0.l.a
                // Non-short-circuit or makes every input reach the composer even after one reports
                // a change.
                val changed1 = composer.h(holder) or composer.h(entity) or composer.h(viewModel) or composer.f(onAction)
                var remembered1 = composer.L()
                if (changed1 || remembered1 === empty) {
                    val callback = DownloadItemCallback(1, holder, entity, viewModel, onAction)
                    composer.h0(callback)
                    remembered1 = callback
                }
                val onFirst = remembered1 as Function1<*, *>
                // The second and third callbacks capture context rather than onAction, so a change
                // to onAction alone rebuilds only the first.
                val changed2 = composer.h(context) or composer.h(holder) or composer.h(entity) or composer.h(viewModel)
                var remembered2 = composer.L()
                if (changed2 || remembered2 === empty) {
                    val callback = DownloadItemCallback(2, context, holder, entity, viewModel)
                    composer.h0(callback)
                    remembered2 = callback
                }
                val onSecond = remembered2 as Function1<*, *>
                val changed3 = composer.h(context) or composer.h(holder) or composer.h(entity) or composer.h(viewModel)
                var remembered3 = composer.L()
                if (changed3 || remembered3 === empty) {
                    remembered3 = DownloadToggleAction(context, holder, entity, viewModel)
                    composer.h0(remembered3)
                }
                // Unchanged inputs hand DownloadItem the same callback instances as the previous
                // pass.
                DownloadItem(entity, viewModel, onFirst, onSecond, remembered3 as Function2<*, *, *>, composer, 0)
                composer.p(false)
            } else {
                composer.R()
            }
            Unit
        }
    }
}
