package app.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import free.best.downlaoder.alldownloader.fast.downloader.R

/** The app's one font family (res/font R.font.app_font-58: regular, medium, bold), under the names its screens use. */
object AppFonts {
    @JvmField
    val family: FontFamily = FontFamily(
        Font(R.font.app_font, FontWeight.Normal),
        Font(R.font.app_font_medium, FontWeight.Medium),
        Font(R.font.app_font_bold, FontWeight.Bold)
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
