/*
 * Renders a button label by choosing the text, color, size, weight and font from variant and the
 * dark flag, then drawing it with a single call to A1_2.b. Each branch is gated by the same
 * composer.O test on bits of intValue, and when that test returns false the branch calls only
 * composer.R. Variants 0 and 1 differ only in their string resources. Variant 2 and the default
 * branch both show title_view_details, but they differ in size source, weight and font family.
 * Variant 3 uses the fixed color D0.x_2.e, and scope is never read.
 */
package app.download.ui

import G.j0_2
import androidx.datastore.preferences.protobuf.U_2
import app.theme.Typography
import app.ui.ButtonKt
import d0.A1_2
import free.best.downlaoder.alldownloader.fast.downloader.R
import g0.I_2
import i4.H_2
import java.util.Locale

class ButtonContent(val dark: Boolean, val variant: Int) :
    Function3<j0_2, I_2, Int, Unit> {
    override fun invoke(scope: j0_2, composer: I_2, intValue: Int) {
        when (variant) {
            0 -> {
                // The second argument is false only when bit 4 is set and bit 0 is clear. For
                // example, 16 and 0x11 gives 16, so it passes false, while 17 gives 17 and 0 gives
                // 0, so both pass true. The low bit itself is passed separately as the first
                // argument.
                if (composer.O(intValue and 1, (intValue and 0x11) != 16)) {
                    // The group key and the string resource both follow dark, so each theme always
                    // pairs its own key with its own label when passed to U_2.g.
                    val groupKey = if (dark) -1138820552 else -1138819106
                    // In dark mode this variant shows the cancel label, and in light mode it shows
                    // the stop downloading label.
                    val textRes = if (dark) R.string.btn_cancel else R.string.btn_stop_downloading
                    val text = U_2.g(composer, groupKey, textRes, composer, false)
                    // This color resource is the same for both themes, unlike variant 2 and the
                    // default branch, which pick a dark or light color.
                    val textColor = com.bumptech.glide.f_2.j(R.color.dl_stopbtn_text_dark, composer)
                    // Variants 0 to 2 size the text through ButtonKt.scaledSp with 11. Variant 3
                    // uses 13, and the default branch uses f_2.v(14) without the composer.
                    val fontSize = ButtonKt.scaledSp(11, composer)
                    val bold = l1.s_2.h
                    A1_2.b(
                        text, null, textColor, fontSize, null, bold, Typography.fontFamily,
                        0L, null, null, 0L, 0, false, 0, 0, null, composer, 1769472, 0, 130962
                    )
                } else {
                    composer.R()
                }
            }
            1 -> {
                if (composer.O(intValue and 1, (intValue and 0x11) != 16)) {
                    val groupKey = if (dark) -281560330 else -281558319
                    // Both choices are back-to-videos labels that differ only by theme, and the
                    // color below does not depend on dark.
                    val textRes = if (dark) R.string.btn_back_to_videos_dark else R.string.btn_back_to_videos_light
                    val text = U_2.g(composer, groupKey, textRes, composer, false)
                    val textColor = com.bumptech.glide.f_2.j(R.color.dl_complete_btn_text, composer)
                    val fontSize = ButtonKt.scaledSp(11, composer)
                    val bold = l1.s_2.h
                    A1_2.b(
                        text, null, textColor, fontSize, null, bold, Typography.fontFamily,
                        0L, null, null, 0L, 0, false, 0, 0, null, composer, 1769472, 0, 130962
                    )
                } else {
                    composer.R()
                }
            }
            2 -> {
                if (composer.O(intValue and 1, (intValue and 0x11) != 16)) {
                    val title = H_2.C(R.string.title_view_details, composer)
                    val size = ButtonKt.scaledSp(11, composer)
                    val bold = l1.s_2.h
                    val colorRes: Int
                    // Each theme path calls composer.W with its own number before the color
                    // lookup, and both paths reach the single composer.p(false) after it, so one W
                    // is always matched by one p.
                    if (dark) {
                        composer.W(-1482088712)
                        colorRes = R.color.dl_stopbtn_text_dark
                    } else {
                        composer.W(-1482087616)
                        colorRes = R.color.dl_stopbtn_text_light
                    }
                    val textColor = com.bumptech.glide.f_2.j(colorRes, composer)
                    composer.p(false)
                    // Unlike the other variants, the font family here is built from R.font.glory
                    // through j4.a_2.G and H_2.a, and 2 and 1 are passed in the slots where
                    // variants 0 and 1 pass 0.
                    A1_2.b(
                        title, null, textColor, size, null, bold,
                        H_2.a(j4.a_2.G(R.font.glory, null, 14)),
                        0L, null, null, 0L, 2, false, 1, 0, null, composer, 196608, 3120, 120722
                    )
                } else {
                    composer.R()
                }
            }
            3 -> {
                if (composer.O(intValue and 1, (intValue and 0x11) != 16)) {
                    val content: String
                    if (dark) {
                        // The dark path gets its text through U_2.g with a fixed key. The light
                        // path brackets its lookup between composer.W and composer.p(false) and
                        // uppercases the result.
                        content = U_2.g(composer, 64590455, R.string.TitleViewDetailsDialogue, composer, false)
                    } else {
                        composer.W(64676914)
                        // Locale.ROOT keeps the uppercasing the same on every device, so
                        // locale-specific case rules such as the Turkish dotted i don't change the
                        // label.
                        content = H_2.C(R.string.TitleLatestOpenDialogue, composer).uppercase(Locale.ROOT)
                        composer.p(false)
                    }
                    val fontSize = ButtonKt.scaledSp(13, composer)
                    val bold = l1.s_2.h
                    // The color is the fixed value D0.x_2.e rather than a resource, so dark only
                    // changes the text in this variant. s1.k(3) fills a slot that the other
                    // branches leave null.
                    A1_2.b(
                        content, null, D0.x_2.e, fontSize, null, bold, Typography.fontFamily,
                        0L, null, s1.k(3), 0L, 0, false, 0, 0, null, composer, 1769856, 0, 130450
                    )
                } else {
                    composer.R()
                }
            }
            else -> {
                if (composer.O(intValue and 1, (intValue and 0x11) != 16)) {
                    val title = H_2.C(R.string.title_view_details, composer)
                    // The default branch takes its size from f_2.v(14) and its weight from
                    // l1.s_2.e, where the other branches use l1.s_2.h.
                    val size = com.bumptech.glide.f_2.v(14)
                    val bold = l1.s_2.e
                    val fontFamily = Typography.fontFamily
                    val colorRes: Int
                    if (dark) {
                        composer.W(-849098929)
                        colorRes = R.color.dl_stopbtn_text_dark
                    } else {
                        composer.W(-849097833)
                        colorRes = R.color.dl_stopbtn_text_light
                    }
                    val textColor = com.bumptech.glide.f_2.j(colorRes, composer)
                    composer.p(false)
                    A1_2.b(
                        title, null, textColor, size, null, bold, fontFamily,
                        0L, null, null, 0L, 2, false, 1, 0, null, composer, 1772544, 3120, 120722
                    )
                } else {
                    composer.R()
                }
            }
        }
    }
}
