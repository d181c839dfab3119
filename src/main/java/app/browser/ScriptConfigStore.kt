package app.browser

import android.content.Context
import free.best.downlaoder.alldownloader.fast.downloader.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Scripts the in-app browser runs in its pages: mediaScript reports the page's media to the
 * AndroidMediaDom and AndroidSessionHijack bridges; iconUrl is the image of the download buttons
 * that the Facebook scan script adds.
 */
data class ScriptConfig(val mediaScript: String, val iconUrl: String)

/** Loads the ScriptConfig once from the app's raw resources and keeps it. */
object ScriptConfigStore {
    @Volatile
    var config: ScriptConfig? = null
        private set

    suspend fun load(context: Context): ScriptConfig? {
        config?.let { return it }
        val loaded = withContext(Dispatchers.IO) {
            runCatching {
                val script = context.resources.openRawResource(R.raw.media_hook).bufferedReader().use { it.readText() }
                ScriptConfig(script, "file:///android_res/drawable/ic_browser_download.png")
            }.getOrNull()
        }
        config = loaded
        return loaded
    }
}
