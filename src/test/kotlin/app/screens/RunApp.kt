package app.screens

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import free.best.downlaoder.alldownloader.fast.downloader.App
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the program as the launcher does (`mvn test -Dtest=RunApp`): the real App, LauncherActivity, the MainActivity
 * it starts, the splash followed to the first route. Prints each route and writes a PNG of it to target/screens/.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = App::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun run() {
        println("Starting ${App::class.java.name} -> LauncherActivity -> MainActivity")
        val main = AppStart.launch()
        val dir = File("target/screens").apply { deleteRecursively(); mkdirs() }
        var shown: String? = null
        AppStart.waitForRoute(rule, { main.get() }, 70_000) { route ->
            if (route != null && route != shown) {
                shown = route
                val view = main.get().window.decorView
                val png = File(dir, "${dir.list()!!.size + 1}-${route.substringBefore('/')}.png")
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("Screen: route $route -> ${png.path}")
            }
            route != null && route != "splash"
        }
    }
}
