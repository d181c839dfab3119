package screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

/** App theme and root scaffold of the main activity's content. */
object ScreenHost {

    /** The app theme: dark colours when [darkTheme]. */
    @JvmStatic
    @Composable
    fun show(darkTheme: Boolean, content: @Composable () -> Unit) {
        MaterialTheme(
            colorScheme = if (darkTheme) darkColorScheme() else lightColorScheme(),
            content = content
        )
    }

    /** A full-size scaffold on the colour resource [colorRes]; [content] gets its inner padding. */
    @JvmStatic
    @Composable
    fun scaffold(colorRes: Int, content: Function3<PaddingValues, Composer, Int, Unit>) {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            containerColor = colorResource(colorRes)
        ) { padding -> content.invoke(padding, currentComposer, 0) }
    }
}
