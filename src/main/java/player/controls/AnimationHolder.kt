package player.controls

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import java.io.File
import java.io.FileOutputStream

/**
 * Helpers of the options sheet: show/hide a view, scale a captured frame to the screen width, and
 * save it as a PNG under Pictures/Video Player Screenshots.
 */
object AnimationHolder {
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hide(view: View) {
        view.visibility = View.GONE
    }

    fun scaleBitmap(bitmap: Bitmap, width: Int): Bitmap {
        if (bitmap.width <= 0 || width <= 0) return bitmap
        val height = (bitmap.height.toLong() * width / bitmap.width).toInt().coerceAtLeast(1)
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    fun saveBitmap(context: Context, bitmap: Bitmap?): File? {
        if (bitmap == null) return null
        val folder = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "Video Player Screenshots"
        )
        if (!folder.exists() && !folder.mkdirs()) return null
        val file = File(folder, "screenshot_${System.currentTimeMillis()}.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
