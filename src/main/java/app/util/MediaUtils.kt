/*
 * Collects media helpers shared across screens: recognising the source site of a URL and its
 * label, classifying files by extension, formatting durations and sizes, deleting or locating
 * media through MediaStore, styling the system bars, checking connectivity and deciding premium
 * access. It also holds process-wide state in @JvmField members, which Java sees as static fields.
 * That state covers Compose flags for file selection and downloading, the current deep link and
 * pending file details, and any caller may read or overwrite it. Deletion reports through the
 * dismiss callback on the direct-delete and failure paths only; the system-confirmation paths hand
 * the outcome to the caller's launcher instead.
 */
package app.util

import android.app.Activity
import android.app.RecoverableSecurityException
import android.content.ContentUris
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.FcmDeepLinkData
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import app.model.SocialPlatform
import app.bidding.handler.hasBillingPurchases
import data.repository.AppPreferences
import java.io.File
import java.io.IOException
import java.text.DecimalFormat
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.log10
import kotlin.math.pow

object MediaUtils {


    /**
     * Created once on first use of the object, with the default locale at that moment, so later
     * locale changes do not alter its month abbreviations.
     */
    @JvmField
    val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault())
    /**
     * These are Compose MutableState, so composables that read these flags recompose when they are
     * set.
     */
    @JvmField
    val fileSelectionState = mutableStateOf(false)
    @JvmField
    val downloadState = mutableStateOf(false)

    init {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
    }



    /**
     * Composable because stringResource reads the current composition's resources, so it can only
     * be called from composition. INVALID maps to an empty string.
     */
    @Composable
    @JvmStatic
    fun getWebsiteLabel(websiteName: SocialPlatform): String {

        val res = when (websiteName) {
            SocialPlatform.FACEBOOK -> stringResource(R.string.m3c_date_range_picker_day_in_range)
            SocialPlatform.TIKTOK -> stringResource(R.string.range_start)
            SocialPlatform.TWITTER -> stringResource(2131952537)
            SocialPlatform.INSTAGRAM -> stringResource(R.string.navigation_menu)
            SocialPlatform.PINTEREST -> stringResource(R.string.m3_loading_indicator_content_description)
            SocialPlatform.IMDB -> stringResource(2131952371)
            SocialPlatform.REDDIT -> stringResource(2131952314)
            SocialPlatform.APARAT -> stringResource(2131952291)
            SocialPlatform.INVALID -> ""
        }
        return res
    }



    /**
     * Branches are checked in order and the first match wins, so a URL containing both "facebook"
     * and "instagram" is FACEBOOK. The TikTok and Reddit checks are case-sensitive, while the
     * others ignore case.
     */
    @JvmStatic
    fun detectWebsite(videoUrl: String): SocialPlatform {
        return when {
            videoUrl.contains("fb.", ignoreCase = true) || videoUrl.contains("facebook", ignoreCase = true) -> SocialPlatform.FACEBOOK
            // && binds tighter than ||, so a "tiktok" URL also needs "video/". A "vt.tiktok" or
            // "vm.tiktok" short link matches on its own, even without "video/".
            videoUrl.contains("tiktok", ignoreCase = false) && videoUrl.contains("video/", false) || videoUrl.contains("vt.tiktok", ignoreCase = false) || videoUrl.contains("vm.tiktok") -> SocialPlatform.TIKTOK
            videoUrl.contains("instagram", ignoreCase = true) -> SocialPlatform.INSTAGRAM
            videoUrl.contains("twitter", ignoreCase = true) || videoUrl.contains(
                "x.com", ignoreCase = true
            ) -> SocialPlatform.TWITTER
            videoUrl.contains("pinterest", ignoreCase = true) || videoUrl.contains(
                "pin.it", ignoreCase = true
            ) -> SocialPlatform.PINTEREST
            videoUrl.contains("imdb", ignoreCase = true) -> SocialPlatform.IMDB
            videoUrl.contains("aparat", ignoreCase = true) -> SocialPlatform.APARAT
            videoUrl.contains("reddit", ignoreCase = false) -> SocialPlatform.REDDIT
            else -> SocialPlatform.INVALID
        }
    }

    /**
     * On Android 11 and later nothing is deleted here: a system confirmation is launched through
     * launcher and dismiss is not called, so the result must be handled in the launcher's
     * callback. Earlier versions delete directly and call dismiss(true) once delete returns.
     */
    @JvmStatic
    fun deleteMedia(
        launcher: ActivityResultLauncher<IntentSenderRequest>,
        uri: Uri,
        context: Context,
        dismiss: (success: Boolean) -> Unit
    ) {
        val contentResolver = context.contentResolver
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val intent = MediaStore.createDeleteRequest(contentResolver, listOf(uri))
                launcher.launch(IntentSenderRequest.Builder(intent.intentSender).build(), null)
            } else {
                contentResolver.delete(uri, null, null)
                dismiss(true)
            }
        } catch (e: SecurityException) {
            // On Android 10 and later, a RecoverableSecurityException carries a user action that
            // grants access, so it is launched through the same launcher. Any other failure logs
            // and calls dismiss(false).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (e is RecoverableSecurityException) {
                    launcher.launch(
                        IntentSenderRequest.Builder(e.userAction.actionIntent.intentSender).build(),
                        null
                    )
                } else {
                    Log.e("DeleteMedia", "SecurityException occurred: ${e.localizedMessage}")
                    dismiss(false)
                }
            } else {
                Log.e("DeleteMedia", "SecurityException occurred: ${e.localizedMessage}")
                dismiss(false)
            }
        } catch (e: Exception) {
            Log.e("DeleteMedia", "Unexpected error: ${e.localizedMessage}")
            dismiss(false)
        }
    }

    @JvmStatic
    fun setupSystemBars(activity: Activity, darkStatusBar: Boolean) {
        val window = activity.window

        // The status bar colour only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared, so both steps come before statusBarColor below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)


        // Dark icons are requested only when darkStatusBar is false and the API level is above 26.
        // Otherwise only layout-fullscreen is set, which lets content draw behind the status bar.
        if (darkStatusBar) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                window.decorView.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                            View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            }
        }

        // Set transparent status bar
        window.statusBarColor = Color.TRANSPARENT

        // Set navigation bar color
        window.navigationBarColor = activity.resources.getColor(
            R.color.page_background, null
        )

        // Configure window insets
        val insetsWindow = activity.window
        val decorView = activity.window.decorView
        // The compat controller picks the implementation for the API level (35+, 30+, 26+, legacy).
        val insetsController: WindowInsetsControllerCompat = WindowCompat.getInsetsController(insetsWindow, decorView)
        // Repeats the flag choice above through the compat controller: true draws dark icons for a
        // light bar, and false draws light icons.
        insetsController.isAppearanceLightStatusBars = !darkStatusBar && Build.VERSION.SDK_INT > Build.VERSION_CODES.O
        insetsController.isAppearanceLightNavigationBars = !darkStatusBar && Build.VERSION.SDK_INT > Build.VERSION_CODES.O

    }

    /**
     * Posts to the main looper so any thread may call it. The toast appears later, not before this
     * method returns.
     */
    @JvmStatic
    fun showToast(context: Context, message: String) {
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
    }

    /**
     * newName is resolved against the parent directory of file, so dir/x.mp4 renamed to "y.mp4"
     * gives dir/y.mp4.
     */
    @JvmStatic
    fun renameFile(file: File, newName: String): File {
        val parent = file.parent
        val oldFile = File(parent, file.name)
        val newFile = File(parent, newName)
        oldFile.renameTo(newFile)
        return newFile
    }

    // Utility functions
    @JvmStatic
    fun isImageFile(filePath: String): Boolean {
        return filePath.contains(".jpg", true) || filePath.contains(".png", true) || filePath.contains(
            ".jpeg", true
        )
    }

    @JvmStatic
    fun isVideoFile(filePath: String): Boolean {
        return filePath.contains(".mp4", true) || filePath.contains(".mov", true) || filePath.contains(
            ".avi", true
        ) || filePath.contains(".mkv", true) || filePath.contains(".wmv", true)
    }

    @JvmStatic
    fun isAudioFile(filePath: String): Boolean {
        return filePath.contains(".mp3", true) || filePath.contains(".m4a", true) || filePath.contains(
            ".aac", true
        )
    }

    /**
     * Splits milliseconds into time fields and drops the hour field when it is zero. 3,725,000
     * gives 01:02:05, and 65,000 gives 01:05.
     */
    @JvmStatic
    fun formatDuration(durationMs: Long): String {
        val seconds = (durationMs / 1000) % 60
        val minutes = (durationMs / (1000 * 60)) % 60
        val hours = (durationMs / (1000 * 60 * 60)) % 24
        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    /**
     * The 1024-based unit index is the integer part of log base 1024 of the size. For example,
     * 1,572,864 gives index 2 and "1.5 MB", and 1,023 gives "1,023 B". Zero or negative sizes give
     * "0" with no unit.
     */
    @JvmStatic
    fun formatFileSize(size: Long): String {
        if (size <= 0) return "0"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
        return DecimalFormat("#,##0.#").format(size / 1024.0.pow(digitGroups.toDouble())) + " " + units[digitGroups]
    }

    /**
     * Maps the extension to the image, video or audio collection and finds the row whose DATA
     * column equals file.path exactly. It returns that collection's URI with the row's _ID
     * appended. An unsupported extension, a null cursor or no matching row gives null.
     */
    @Throws(IOException::class)
    @JvmStatic
    fun getMediaStoreUri(activity: Activity, file: File): Uri? {
        val contentResolver = activity.contentResolver
        val filePath = file.path
        val ext = file.extension
        val collectionUri = when (ext.lowercase(Locale.ROOT)) {
            "jpg", "jpeg", "png" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            "mp4", "3gp" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            "mp3", "aac", "m4a" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            else -> {
                Log.e("MediaStoreUri", "Unsupported file extension: $ext")
                return null
            }
        }
        val cursor = contentResolver.query(
            collectionUri,
            arrayOf(MediaStore.MediaColumns._ID),
            "${MediaStore.MediaColumns.DATA} = ?",
            arrayOf(filePath),
            null
        )
        if (cursor == null) {
            Log.e("MediaStoreUri", "Query returned null cursor for: $filePath")
            return null
        }
        // use closes the cursor on both branches, including the early return from inside the
        // lambda.
        return cursor.use {
            val count = it.count
            if (it.moveToFirst()) {
                val index = it.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
                val id = it.getLong(index)
                val uri = ContentUris.withAppendedId(collectionUri, id)
                uri
            } else {
                Log.w("MediaStoreUri", "No match found in MediaStore for path: $filePath")
                return null
            }
        }
    }


    /**
     * Only Wi-Fi, cellular and Ethernet transports count, and whether the network actually reaches
     * the internet is not checked. No active network or missing capabilities also give false.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(network) ?: return false
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }
    }


    @JvmField
    var currentDeepLink: FcmDeepLinkData? = null

    @JvmField
    var pendingFilePath = ""

    @JvmField
    var pendingTitle = ""

    @JvmField
    var pendingFileName = ""

    /**
     * The stored isPremiumUser flag is checked first. A MainActivity then checks its billing
     * manager's purchases under "subs" and then "inapp": any non-empty list gives true, and a null
     * billing manager gives false. Other contexts try hasBillingPurchases only when they are an
     * Activity, so an application context relies on the flag alone.
     */
    @JvmStatic
    fun hasPremiumAccess(context: Context): Boolean {
        val activity = context as? MainActivity
        return if (activity != null) {
            // A new AppPreferences wrapper is created on each call.
            val prefs = AppPreferences(activity)
            val isPremium = AppPreferences.getBooleanOrFalse(prefs, "isPremiumUser")
            if (isPremium) {
                return true
            }
            if (activity.billingManager == null) {
                return false
            }
            // The billing session's owned subscriptions, then its in-app purchases.
            if (activity.billingManager!!.purchases["subs"].isNullOrEmpty()) {
                if (activity.billingManager!!.purchases["inapp"].isNullOrEmpty()) {
                    return false
                }
            }
            true

        } else {
            val prefs = AppPreferences(context)
            val isPremium = AppPreferences.getBooleanOrFalse(prefs, "isPremiumUser")
            if (isPremium || (context as? Activity)?.let { hasBillingPurchases(it) } == true) {
                return true
            } else {
                return false
            }
        }

    }

    @JvmField
    val providerAuthority =
        "com.videodownloader.savevideo.storysaver.privatedownloader.browser.provider"


}
