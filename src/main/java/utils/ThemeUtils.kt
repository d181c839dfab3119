package utils

import android.content.Context
import android.content.res.Configuration

/** Whether the older screens draw in the dark theme (the night mode in force). */
object ThemeUtils {
    @JvmStatic
    fun isDarkMode(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    @JvmStatic
    fun isDarkTheme(context: Context): Boolean = isDarkMode(context)
}
