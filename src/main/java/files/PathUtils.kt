package files

import android.content.Context
import java.io.File

object PathUtils {
    /** Whether the path lies in the app's own storage (private downloads), not in a shared folder. */
    @JvmStatic
    fun checkPath(context: Context, path: String): Boolean {
        val file = File(path).absoluteFile
        val privateRoots = listOfNotNull(context.filesDir?.parentFile, context.getExternalFilesDir(null)?.parentFile)
        return privateRoots.any { root -> file.startsWith(root.absoluteFile) }
    }
}
