/*
 * Shared download state and media helpers. Top-level variables hold the current source URL, title
 * and name and a Compose dialog flag, while the deep link and download state forward to
 * app.util.MediaUtils. URL helpers map a link to a SocialPlatform and a localised label.
 * saveToGallery picks a save helper by extension, and each helper ends in insertIntoMediaStore.
 * deleteMediaFile and getMediaStoreUri work on MediaStore rows. The MediaUtils object at the end
 * forwards to these same functions and variables, so both names share one state.
 */
package app.config

import app.model.SocialPlatform
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.FcmDeepLinkData
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import android.content.ContentValues
import android.webkit.MimeTypeMap
import java.io.InputStream

import android.app.Activity
import android.app.RecoverableSecurityException
import android.content.ContentUris
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

import java.io.File
import java.io.IOException
import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

/**
 * These three are plain mutable globals, and the MediaUtils object below reads and writes the same
 * values.
 */
var sourceUrl = ""
var sourceTitle = ""
var sourceName = ""

/**
 * Compose state, so composables that read its value recompose when it changes.
 */
val dialogVisible = mutableStateOf(false)
// A push's deep link as the launcher stores it (app.util.MediaUtils): whether one came, and its data.
val permissionDenied get() = app.util.MediaUtils.downloadState
/**
 * The getter and setter both go to app.util.MediaUtils, so the value lives there and not in this
 * file.
 */
var deepLinkData: FcmDeepLinkData?
    get() = app.util.MediaUtils.currentDeepLink
    set(value) { app.util.MediaUtils.currentDeepLink = value }

val providerAuthority = "com.videodownloader.savevideo.storysaver.privatedownloader.browser.provider"
/**
 * Computed once, when this file's class is first loaded. The trailing slash lets a file name be
 * appended directly.
 */
val downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    .getAbsolutePath() + "/2023 Video Downloader/"

/**
 * Takes milliseconds. The hours field shows only when it is non-zero, e.g. 65,000 gives "01:05"
 * and 3,725,000 gives "01:02:05". Hours are kept modulo 24.
 */
fun formatDuration(duration: Long): String {
    val seconds = (duration / 1000) % 60
    val minutes = (duration / 1000 / 60) % 60
    val hours = (duration / 1000 / 3600) % 24
    return when {
        hours > 0 -> String.format("%02d:%02d:%02d", hours, minutes, seconds)
        else ->
            String.format("%02d:%02d", minutes, seconds);
    }
}

/**
 * Ignores case, and instagram is tested before youtube. Any other URL, including an empty one,
 * gives "other".
 */
fun String.getSiteName(): String {
    val url = this
    return when {
        url.contains("instagram.com/", ignoreCase = true) -> "instagram"
        url.contains("youtube.com/", ignoreCase = true) -> "youtube"
        else -> "other"
    }
}


/**
 * Tests the same substrings as detectWebsite, so this is true exactly when detectWebsite would not
 * return INVALID. The tiktok and reddit checks are case-sensitive, and the rest ignore case.
 */
fun isSocialVideoUrl(videoUrl: String): Boolean {
    return videoUrl.contains("fb.", true) ||
            videoUrl.contains("facebook", true) ||
            (videoUrl.contains("tiktok") && videoUrl.contains("video/")) ||
            videoUrl.contains("vt.tiktok") ||
            videoUrl.contains("vm.tiktok") ||
            videoUrl.contains("instagram", true) ||
            videoUrl.contains("twitter", true) ||
            videoUrl.contains("x.com", true) ||
            videoUrl.contains("pinterest", true) ||
            videoUrl.contains("pin.it", true) ||
            videoUrl.contains("imdb", true) ||
            videoUrl.contains("aparat", true) ||
            videoUrl.contains("reddit");
}

// Deletes a MediaStore item, asking the user for consent through the launcher where the system requires it
fun deleteMediaFile(
    launcher: ActivityResultLauncher<IntentSenderRequest>,
    uri: Uri,
    context: Context,
    dismiss: (Boolean) -> Unit
) {
    val contentResolver = context.contentResolver

    try {
        // From Android R on, deletion always goes through the system confirmation. The outcome
        // arrives in the launcher's result callback, and dismiss is not called on this path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val deleteRequest =
                MediaStore.createDeleteRequest(contentResolver, listOf(uri)).intentSender

            launcher.launch(
                IntentSenderRequest.Builder(deleteRequest).build(), null
            )
        } else {
            // Before R the row is deleted directly, and dismiss(true) follows once the call
            // returns.
            contentResolver.delete(uri, null, null)
            dismiss(true)
        }
    } catch (e: SecurityException) {
        // On Q, deleting an item the app does not own throws RecoverableSecurityException. Its
        // intent asks the user, and the answer again comes back through the launcher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && e is RecoverableSecurityException) {
            val intentSender = e.userAction.actionIntent.intentSender

            launcher.launch(
                IntentSenderRequest.Builder(intentSender).build(), null
            )
        } else {
            Log.e("DeleteMedia", "SecurityException occurred: ${e.localizedMessage}")
            // Any other failure is logged and reported as dismiss(false).
            dismiss(false)
        }
    } catch (e: Exception) {
        Log.e("DeleteMedia", "Unexpected error: ${e.localizedMessage}")
        dismiss(false)
    }
}

/**
 * Runs on the IO dispatcher and suspends until the copy ends. Any exception gives false.
 * Extensions are compared case-sensitively, so "clip.MP4" falls to the else branch and returns
 * false.
 */
suspend fun saveToGallery(context: Context, file: File): Boolean {
    return CoroutineScope(Dispatchers.IO).async {
        try {
            if (!isStorageReady(context)) return@async false

            val fileName = file.name
            // The stream is closed by use after the branch runs. insertIntoMediaStore also wraps
            // it in use.
            val inputStream = withContext(Dispatchers.IO) { file.inputStream() }

            inputStream.use { when {
                fileName.substringAfterLast('.', "").toString().endsWith("mp4") || fileName.substringAfterLast('.', "").toString()
                    .endsWith("3gp") -> saveVideoLegacy(
                    context, inputStream, fileName, file
                )

                fileName.substringAfterLast('.', "").toString().endsWith("jpg") || fileName.substringAfterLast('.', "").toString()
                    .endsWith("png") || fileName.substringAfterLast('.', "").toString()
                    .endsWith("jpeg") -> saveImageLegacy(
                    context, inputStream, fileName, getMimeType(fileName) ?: ""
                )

                // On Android Q and later, audio returns false without copying. Earlier versions go
                // through saveAudioLegacy.
                fileName.substringAfterLast('.', "").toString().endsWith("mp3") || fileName.substringAfterLast('.', "").toString()
                    .endsWith("aac") -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) false else saveAudioLegacy(
                    context, inputStream, fileName
                )

                else -> false
            } }

        } catch (e: Exception) {
            false
        }
    }.await()
}

/**
 * The first matching branch wins, e.g. a facebook URL that also contains "instagram" gives
 * FACEBOOK. A tiktok URL needs "video/" unless it has the vt. or vm. short form, and the tiktok
 * and reddit checks are case-sensitive.
 */
internal fun detectWebsite(videoUrl: String) = when {
    videoUrl.contains("fb.", true) ||
            videoUrl.contains(
                "facebook",
                true
            ) -> SocialPlatform.FACEBOOK

    videoUrl.contains(
        "tiktok"
    ) && videoUrl.contains("video/") -> SocialPlatform.TIKTOK
    videoUrl.contains("vt.tiktok") -> SocialPlatform.TIKTOK
    videoUrl.contains("vm.tiktok") -> SocialPlatform.TIKTOK
    videoUrl.contains("instagram", true) -> SocialPlatform.INSTAGRAM

    videoUrl.contains("twitter", true) ||
            videoUrl.contains(
                "x.com",
                true
            ) -> SocialPlatform.TWITTER

    videoUrl.contains("pinterest", true) ||
            videoUrl.contains(
                "pin.it",
                true
            ) -> SocialPlatform.PINTEREST

    videoUrl.contains("imdb", true) -> SocialPlatform.IMDB

    videoUrl.contains("aparat", true) -> SocialPlatform.APARAT

    videoUrl.contains("reddit") -> SocialPlatform.REDDIT
    else -> SocialPlatform.INVALID
}


/**
 * The extension is lowercased here, so "MP4" works, and m4a is accepted. Any other extension
 * returns null before any query.
 */
@Throws(IOException::class)
fun Activity.getMediaStoreUri(file: File): Uri? {
    val contentResolver = this.contentResolver
    val filePath = file.path
    val fileExtension = file.extension
    val projection = arrayOf(MediaStore.MediaColumns._ID)

    Log.d("MediaStoreUri", "Attempting to resolve URI for file: $filePath")
    Log.d("MediaStoreUri", "File extension: $fileExtension")

    val queryUri: Uri = when (fileExtension.lowercase()) {
        "mp4", "3gp" -> {
            Log.d("MediaStoreUri", "Using Video Media URI")
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }

        "mp3", "aac", "m4a" -> {
            Log.d("MediaStoreUri", "Using Audio Media URI")
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        }

        "jpg", "jpeg", "png" -> {
            Log.d("MediaStoreUri", "Using Images Media URI")
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        // Add support for other file types as needed
        else -> {
            Log.e("MediaStoreUri", "Unsupported file extension: $fileExtension")
            return null // Unsupported file type
        }
    }

    // Looks up the row whose data path equals the file's full path. The first match's id is
    // appended to the chosen collection, e.g. id 42 on a video gives .../video/media/42.
    val cursor = contentResolver.query(
        queryUri, projection,
        MediaStore.Video.Media.DATA + " = ?", arrayOf(filePath), null
    )

    cursor?.use {
        Log.d("MediaStoreUri", "Cursor count: ${cursor.count}")
        if (cursor.moveToFirst()) {
            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
            val id = cursor.getLong(columnIndex)
            val uri = ContentUris.withAppendedId(queryUri, id)

            Log.d("MediaStoreUri", "Found MediaStore ID: $id, URI: $uri")
            return uri
        } else {
            Log.w("MediaStoreUri", "No match found in MediaStore for path: $filePath")
        }
    } ?: run {
        Log.e("MediaStoreUri", "Query returned null cursor for: $filePath")
    }

    return null
}


/**
 * Gives the localised name for each platform, and an empty string for INVALID. This when must
 * cover every SocialPlatform value, so adding one requires a branch here.
 */
@Composable
fun websiteLabel(websiteName: SocialPlatform) = when (websiteName) {
    SocialPlatform.FACEBOOK -> stringResource(R.string.text_facebook)
    SocialPlatform.TIKTOK -> stringResource(R.string.text_tiktok)
    SocialPlatform.INSTAGRAM -> stringResource(R.string.text_instagram)
    SocialPlatform.TWITTER -> stringResource(R.string.text_twitter)
    SocialPlatform.PINTEREST -> stringResource(R.string.text_pinterest)
    SocialPlatform.IMDB -> stringResource(R.string.text_imdb)
    SocialPlatform.APARAT -> stringResource(R.string.text_aparat)
    SocialPlatform.REDDIT -> stringResource(R.string.text_reddit)
    SocialPlatform.INVALID -> ""
}

/**
 * Matches the extension anywhere in the text and ignores case, so "a.JPG" and "a.jpg.txt" are both
 * true.
 */
fun String.isImageFile() = this.contains(".jpg", true)
        || this.contains(".png", true)
        || this.contains(".jpeg", true)

/**
 * Only Wi-Fi, cellular and Ethernet transports count, and no check is made that the network
 * reaches the internet. With no active network or capabilities, the result is false.
 */
fun Context.isNetworkAvailable(): Boolean {
    val ctx = this
    val connection = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork = connection.activeNetwork ?: return false
    val capability = connection.getNetworkCapabilities(activeNetwork) ?: return false

    return when {
        capability.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true

        capability.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true

        capability.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true

        else -> false
    }
}


/**
 * Substring match ignoring case. 3gp is not in this list, although saveToGallery treats it as
 * video.
 */
fun String.isVideoFile() =
    this.contains(".mp4", true) || this.contains(".mov", true)
            || this.contains(".avi", true)
            || this.contains(".mkv", true)
            || this.contains(".wmv", true)


/**
 * The unit index is the base-1024 logarithm truncated. For example, 1536 gives index 1 and "1.5
 * KB", while 500 gives "500 B". Zero or a negative size gives "0" with no unit.
 */
internal fun formatFileSize(sizeInBytes: Long): String {
    if (sizeInBytes <= 0) {
        return "0"
    }
    val units = arrayOf<String?>("B", "KB", "MB", "GB", "TB")
    val digitGroupIndex = (log10(sizeInBytes.toDouble()) / log10(1024.0)).toInt()
    val df = DecimalFormat("#,##0.#")
    return df.format(
        sizeInBytes / 1024.0.pow(digitGroupIndex.toDouble())
    ) + " " + units[digitGroupIndex]
}

/**
 * Stays in the same parent folder, e.g. /x/a.mp4 with "b.mp4" gives /x/b.mp4. The returned File is
 * built from newName.
 */
internal fun renameFile(file: File, newName: String): File {
    val from = File(file.parent, file.name)
    val to = File(file.parent, newName)
    from.renameTo(to)
    return to
}

fun isStorageReady(applicationContext: Context): Boolean {
    return true
}

// Gallery copies for saveToGallery: each inserts a MediaStore row in the type's public folder and
// copies the stream into it.
private fun saveVideoLegacy(context: Context, input: InputStream, fileName: String, file: File): Boolean =
    insertIntoMediaStore(context, input, fileName, getMimeType(file.name) ?: "video/mp4",
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_MOVIES)

/**
 * saveToGallery passes "" when no MIME type is found, which falls back to image/jpeg.
 */
private fun saveImageLegacy(context: Context, input: InputStream, fileName: String, mimeType: String): Boolean =
    insertIntoMediaStore(context, input, fileName, mimeType.ifEmpty { "image/jpeg" },
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_PICTURES)

private fun saveAudioLegacy(context: Context, input: InputStream, fileName: String): Boolean =
    insertIntoMediaStore(context, input, fileName, getMimeType(fileName) ?: "audio/mpeg",
        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_MUSIC)

/**
 * Uses the lowercased text after the last dot, so a name without a dot looks up "" and gets null.
 */
private fun getMimeType(fileName: String): String? =
    MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substringAfterLast('.', "").lowercase())

private fun insertIntoMediaStore(context: Context, input: InputStream, fileName: String, mimeType: String, collection: Uri, folder: String): Boolean {
    val values = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        // RELATIVE_PATH exists from Q on and places the file in the given public folder. Older
        // versions insert without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) put(MediaStore.MediaColumns.RELATIVE_PATH, folder)
    }
    val resolver = context.contentResolver
    // If no row is created, the stream is closed here and false is returned without copying.
    val uri = resolver.insert(collection, values) ?: return false.also { input.close() }
    try {
        // A null output stream removes the just-inserted empty row and returns false.
        input.use { source -> resolver.openOutputStream(uri)?.use { source.copyTo(it) } } ?: run { resolver.delete(uri, null, null); return false }
    } catch (e: Exception) {
        resolver.delete(uri, null, null)
        throw e
    }
    return true
}

/** The same helpers under the object name most callers use. */
object MediaUtils {
    /**
     * Each property forwards to the top-level variable of the same name, so both access paths see
     * one value.
     */
    var sourceUrl: String
        get() = app.config.sourceUrl
        set(value) { app.config.sourceUrl = value }
    var sourceTitle: String
        get() = app.config.sourceTitle
        set(value) { app.config.sourceTitle = value }
    var sourceName: String
        get() = app.config.sourceName
        set(value) { app.config.sourceName = value }
    var deepLinkData: FcmDeepLinkData?
        get() = app.config.deepLinkData
        set(value) { app.config.deepLinkData = value }
    val dialogVisible get() = app.config.dialogVisible
    val permissionDenied get() = app.config.permissionDenied

    @JvmStatic fun isNetworkAvailable(context: Context): Boolean = context.isNetworkAvailable()
    @JvmStatic fun isStorageReady(context: Context): Boolean = app.config.isStorageReady(context)
    @JvmStatic fun isImageFile(path: String): Boolean = path.isImageFile()
    @JvmStatic fun isVideoFile(path: String): Boolean = path.isVideoFile()
    @JvmStatic fun isSocialVideoUrl(url: String): Boolean = app.config.isSocialVideoUrl(url)
    @JvmStatic fun getSiteName(url: String): String = url.getSiteName()
    @JvmStatic fun detectWebsite(url: String): SocialPlatform = app.config.detectWebsite(url)
    @JvmStatic fun getMediaStoreUri(activity: Activity, file: File): Uri? = activity.getMediaStoreUri(file)
    @JvmStatic fun formatFileSize(size: Long): String = app.config.formatFileSize(size)
    @JvmStatic fun renameFile(file: File, newName: String): File = app.config.renameFile(file, newName)
}
