package free.best.downlaoder.alldownloader.fast.downloader.activities

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import java.util.Locale

/**
 * The language choice that the older settings screen opens for premium users: the choice is stored
 * as "lang", which the app applies when its activities start.
 */
class LanguageActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = getSharedPreferences("vidmyVideoDownloaderPreference", Context.MODE_PRIVATE)
        val current = prefs.getString("lang", "").orEmpty().ifEmpty { Locale.getDefault().language }
        val names = CODES.map { Locale(it).getDisplayName(Locale(it)) }.toTypedArray()
        AlertDialog.Builder(this)
            .setSingleChoiceItems(names, CODES.indexOf(current)) { dialog, which ->
                prefs.edit().putString("lang", CODES[which]).apply()
                dialog.dismiss()
            }
            .setOnDismissListener { finish() }
            .show()
    }

    companion object {
        val CODES = listOf(
            "en", "ar", "ru", "in", "bn", "hi", "uk", "ko", "ja", "sv", "pl",
            "fr", "it", "fa", "tr", "th", "pt", "es", "de", "nl", "ta", "ur"
        )
    }
}
