/*
 * Implements six content blocks in one class, chosen by variant, each casting payload to its own
 * type. Every branch treats p2 as the composer and p3 as an integer flag set, then either draws
 * its content or calls composer.R() when composer.O(...) returns false. Variants 0 and 3 build a
 * layout node through the same fixed call sequence before drawing. Variants 1 and 2 draw a single
 * text or button, variant 4 passes a colour on, variant 5 draws a Drawable, and every other value
 * draws a RemoteAction icon.
 */
package app.ui3

import android.app.RemoteAction
import android.graphics.drawable.Drawable
import app.media.MediaThumbnail
import app.theme.AppFonts
import app.util.MediaUtils
import d0.b2_2
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.Shorts

/**
 * payload must match the type the chosen variant casts it to, or invoke throws ClassCastException
 * when that branch runs; a null payload fails the same casts.
 */
class ComposeSlotLambda(val variant: Int, val payload: Any?) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? {
        when (variant) {
            0 -> {
                // p1 is cast only, so a caller passing another type still fails here.
                p1 as G.y_2
                val composer = p2 as g0.I_2
                val `$dirty` = (p3 as Number).toInt()
                val center = w0.b_2.e
                // The second argument is false only when bit 4 is set and bit 0 clear: $dirty 16
                // gives 16 and 0x11 = 16, so false; 17 gives 17, so true and the content is drawn.
                if (composer.O(`$dirty` and 1, (`$dirty` and 0x11) != 16)) {
                    // The same 90 and 70 go to G.s0_2.k for the outer modifier and again for the
                    // thumbnail modifier, so both use one size.
                    val width = 90f
                    val height = 70f
                    val modifier = w0.n_2.a
                    val sizeModifier = G.s0_2.k(modifier, width, height)
                    val item = payload as DownloadTaskEntity
                    val measurePolicy = G.o_2.d(w0.b_2.a, false)
                    val compoundKeyHash = composer.T.hashCode()
                    val compositionLocalMap = composer.l()
                    val materializedModifier = z1.l.d(composer, sizeModifier)
                    val nodeFactory = W0.h_2.b
                    // Variant 3 repeats this order: a0, then k(nodeFactory) when composer.S is
                    // true or k0() otherwise, then the five g0.h_2 calls with the values computed
                    // above, and p(true) only after all content.
                    composer.a0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.k0()
                    }
                    g0.h_2.I(composer, measurePolicy, W0.h_2.f)
                    g0.h_2.I(composer, compositionLocalMap, W0.h_2.e)
                    g0.h_2.v(composer, compoundKeyHash, W0.h_2.h)
                    g0.h_2.D(composer, W0.h_2.i)
                    g0.h_2.I(composer, materializedModifier, W0.h_2.c)
                    val boxScope = G.t_2.a
                    // Audio files get a fixed drawable sized 32 at center instead of a thumbnail;
                    // every other file goes through MediaThumbnail.show with its picture URL, path
                    // and headers.
                    if (MediaUtils.isAudio(item.filePath)) {
                        // Each side of the if opens with W and its own integer and closes with
                        // p(false), so both sides make the same pair of calls.
                        composer.W(1812799434)
                        A.w_2.b(
                            h4.M_2.H(2131230934, 0, composer), null,
                            boxScope.a(G.s0_2.j(modifier, 32f), center), null, null, 0.0f,
                            null, composer, 56, 120,
                        )
                        composer.p(false)
                    } else {
                        composer.W(1813248314)
                        val picUrl = item.picUrl
                        val filePath = item.filePath
                        val headers = item.headers
                        MediaThumbnail.show(
                            picUrl,
                            A0.i_2.a(
                                G.s0_2.k(
                                    A.w_2.e(modifier, app.rollout.A0_2.l(2131099753, composer), O.e_2.b(h4.M_2.x(12, composer))),
                                    width, height,
                                ),
                                O.e_2.b(8f),
                            ),
                            filePath, null, headers, U0.j_2.a, null, composer, 196608, 72,
                        )
                        composer.p(false)
                    }
                    // This check is separate from the audio check, so a video file gets its
                    // thumbnail first and then a second drawable sized 23 at center.
                    if (MediaUtils.isVideo(item.filePath)) {
                        composer.W(1814001645)
                        A.w_2.b(
                            h4.M_2.H(2131231631, 0, composer), null,
                            boxScope.a(G.s0_2.j(modifier, 23f), center), null, null, 0.0f,
                            null, composer, 56, 120,
                        )
                        composer.p(false)
                    } else {
                        // The non-video side calls W and p(false) with nothing between them.
                        composer.W(1814419680)
                        composer.p(false)
                    }
                    composer.p(true)
                } else {
                    composer.R()
                }
                return Unit
            }
            1 -> {
                p1 as G.q0_2
                val composer = p2 as g0.I_2
                val `$dirty` = (p3 as Number).toInt()
                if (composer.O(`$dirty` and 1, (`$dirty` and 0x11) != 16)) {
                    val groupKey: Int
                    val textRes: Int
                    // Only a result of exactly 1 selects the first key and text pair; any other
                    // value, including 0 or negative, selects the second.
                    if ((payload as L.D_2).d.b.g() == 1) {
                        groupKey = 975923338
                        textRes = 2131952581
                    } else {
                        groupKey = 975924644
                        textRes = 2131952241
                    }
                    b2_2.b(
                        com.applovin.impl.U0_2.m(composer, groupKey, textRes, composer, false), null, 0L,
                        h4.M_2.y(12, composer), null, null, AppFonts.primary, 0L, null, null, 0L, 0, false, 0, 0,
                        null, composer, 1572864, 0, 130998,
                    )
                } else {
                    composer.R()
                }
                return Unit
            }
            2 -> {
                p1 as G.q0_2
                val composer = p2 as g0.I_2
                val `$dirty` = (p3 as Number).toInt()
                if (composer.O(`$dirty` and 1, (`$dirty` and 0x11) != 16)) {
                    // payload.value is read on each invocation, so the flag follows the holder's
                    // current value; a non-Boolean value throws ClassCastException.
                    val visible = (payload as g0.b0_2).value as Boolean
                    O0.c_2.a(visible, null, null, "nextButton", ButtonContents.nextButton, composer, 27648, 6)
                } else {
                    composer.R()
                }
                return Unit
            }
            3 -> {
                p1 as G.y_2
                val composer = p2 as g0.I_2
                val `$dirty` = (p3 as Number).toInt()
                if (composer.O(`$dirty` and 1, (`$dirty` and 0x11) != 16)) {
                    val fillMaxSize = G.s0_2.c
                    val paddedModifier = G.c0_2.m(fillMaxSize, 2f)
                    val item = payload as Shorts
                    val measurePolicy = G.o_2.d(w0.b_2.a, false)
                    val compoundKeyHash = composer.T.hashCode()
                    val compositionLocalMap = composer.l()
                    val materializedModifier = z1.l.d(composer, paddedModifier)
                    val nodeFactory = W0.h_2.b
                    composer.a0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.k0()
                    }
                    g0.h_2.I(composer, measurePolicy, W0.h_2.f)
                    g0.h_2.I(composer, compositionLocalMap, W0.h_2.e)
                    g0.h_2.v(composer, compoundKeyHash, W0.h_2.h)
                    g0.h_2.D(composer, W0.h_2.i)
                    g0.h_2.I(composer, materializedModifier, W0.h_2.c)
                    // item.thumbnail is passed on as is, with no null check here.
                    C3.n_2.c(
                        item.thumbnail, null,
                        A.w_2.e(A0.i_2.a(fillMaxSize, O.e_2.b(20f)), D0.w_2.b, D0.D_2.b),
                        U0.j_2.a, composer, 1572912, 4024,
                    )
                    composer.p(true)
                } else {
                    composer.R()
                }
                return Unit
            }
            4 -> {
                // This is the only variant that passes p1's unwrapped value on.
                val color = (p1 as D0.w_2).a
                val composer = p2 as g0.I_2
                var `$dirty` = (p3 as Number).toInt()
                // When bits 1 and 2 are both clear they are filled from composer.e(color): 4 when
                // it returns true, 2 otherwise, so flags of 0 become 4 or 2.
                if ((`$dirty` and 6) == 0) {
                    `$dirty` = `$dirty` or if (composer.e(color)) 4 else 2
                }
                // With mask 0x13 the test is false only for 18: $dirty 18 gives 18, so false; 20
                // gives 16, so true.
                if (composer.O(`$dirty` and 1, (`$dirty` and 0x13) != 18)) {
                    // Shifting left by 3 and masking with 0x70 moves bits 1 to 3 into bits 4 to 6:
                    // $dirty 4 becomes 32.
                    U.l.b((payload as S.d_2).c, color, composer, (`$dirty` shl 3) and 0x70)
                } else {
                    composer.R()
                }
                return Unit
            }
            5 -> {
                (p1 as D0.w_2).a
                val composer = p2 as g0.I_2
                val `$dirty` = (p3 as Number).toInt()
                if (composer.O(`$dirty` and 1, (`$dirty` and 0x11) != 16)) {
                    val item = payload as Drawable
                    U.r_2.a.a(item, composer, 48)
                } else {
                    composer.R()
                }
                return Unit
            }
            else -> {
                (p1 as D0.w_2).a
                val composer = p2 as g0.I_2
                val `$dirty` = (p3 as Number).toInt()
                if (composer.O(`$dirty` and 1, (`$dirty` and 0x11) != 16)) {
                    // Every variant outside 0 to 5 lands here, so those callers must pass a
                    // RemoteAction.
                    val icon = (payload as RemoteAction).icon
                    U.r_2.a.b(icon, composer, 48)
                } else {
                    composer.R()
                }
                return Unit
            }
        }
    }
}
