package app.actions

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import activitystate.ActivityState
import app.config.AdConfig
import app.ui2.isProcessing
import common.ContextUtils
import java.util.Locale
import free.best.downlaoder.alldownloader.fast.downloader.R

// What the settings rows do.

private const val PREFS = "vidmyVideoDownloaderPreference"

/** Flips the stored dark mode and recreates the activity behind a snapshot, in the new theme. */
fun applyThemeChange(context: Context) {
    val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    prefs.edit().putBoolean("darkMode", !prefs.getBoolean("darkMode", false)).commit()
    // The recreated activity reads "darkMode" when it is created.
    val activity = context as? Activity ?: return
    ActivityState.startTransition(activity, null) { }
}

/** A premium user sees no premium banner and no ad on the settings screen. */
fun checkSubscription(context: Context) {
    isProcessing.value = AdConfig.isPremium(context)
}

/**
 * Opens the language screen from settings, with the stored language selected ("language/{lang}/true");
 * before any choice is stored, the device language, as on the first run.
 */
fun openLanguage(context: Context, onNavigate: (String) -> Unit) {
    val stored = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("lang", "") ?: ""
    val language = stored.ifEmpty { Locale.getDefault().language }
    onNavigate("language/$language/true")
}

/** Opens the premium (paywall) screen. */
fun openPremium(context: Context, onNavigate: (String) -> Unit) {
    onNavigate("premium")
}

/** Shows the privacy policy. */
fun openPrivacyPolicy(context: Context) {
    AlertDialog.Builder(context)
        .setTitle(R.string.privacy_policy)
        .setMessage(R.string.privacy_policy_text)
        .setPositiveButton(android.R.string.ok, null)
        .show()
}

/** Opens this app's store page. */
fun openPlayStore(context: Context) {
    ContextUtils.openRateUs(context)
}

/** Opens this app's store page to rate it. */
fun rateApp(context: Context, onNavigate: ((String) -> Unit)? = null) {
    ContextUtils.openRateUs(context)
}

/** Shares a link to this app's store page. */
fun shareApp(context: Context) {
    val text = "Let me recommend you this Video Downloader Application\n" +
        "https://play.google.com/store/apps/details?id=" + context.packageName
    val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** Shows the app's name and version. */
fun showAbout(context: Context) {
    val info = context.packageManager.getPackageInfo(context.packageName, 0)
    AlertDialog.Builder(context)
        .setTitle(context.applicationInfo.loadLabel(context.packageManager))
        .setMessage("Version " + info.versionName)
        .setPositiveButton(android.R.string.ok, null)
        .show()
}

/** Four or five stars lead to the store page; a lower rating opens a feedback mail. */
fun submitRating(context: Context, rating: Float) {
    if (rating >= 4f) {
        openPlayStore(context)
        return
    }
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        .putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
        .putExtra(Intent.EXTRA_SUBJECT, "Video Downloader Feedback (" + rating.toInt() + " stars)")
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        ContextUtils.showToast(context, "No mail app found")
    }
}
