package app.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

/** The app's one font family (res/font 2131296256-58: regular, medium, bold), under the names its screens use. */
object AppFonts {
    @JvmField
    val family: FontFamily = FontFamily(
        Font(2131296256, FontWeight.Normal),
        Font(2131296257, FontWeight.Medium),
        Font(2131296258, FontWeight.Bold)
    )
    @JvmField val primary: FontFamily = family
    @JvmField val heading: FontFamily = family
    @JvmField val body: FontFamily = family
    @JvmField val fontFamily: FontFamily = family
    @JvmField val appFontFamily: FontFamily = family
    @JvmField val DEFAULT: FontFamily = family
}

@JvmField val AppFontFamily: FontFamily = AppFonts.family

val appFontFamily: FontFamily = AppFonts.family
