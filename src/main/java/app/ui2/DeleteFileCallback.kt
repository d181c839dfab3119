package app.ui2

import androidx.activity.result.ActivityResult
import java.io.File

/**
 * Callback for an activity result.
 * Passes the file's path on when the result is OK.
 */
fun DeleteFileCallback(callback: (String) -> Unit, file: File): (ActivityResult) -> Unit {
    // Only RESULT_OK passes the path on. Cancelled or other codes are silently ignored.
    return { result: ActivityResult ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            callback(file.absolutePath)
        }
    }
}

/**
 * Callback for the media deletion status.
 * Logs the status and passes the file's path on when deletion succeeded.
 */
fun DeleteFileCallback(file: File, callback: (String) -> Unit): (Boolean) -> Unit {
    return { isDeleted: Boolean ->
        android.util.Log.d("DeleteFile", "Media deletion status: $isDeleted")
        // The path goes on only when deletion is confirmed. False only logs an error.
        if (isDeleted) {
            val path = file.absolutePath
            android.util.Log.d("DeleteFile", "Deleting from database: $path")
            callback(path)
        } else {
            android.util.Log.e("DeleteFile", "Deletion was not confirmed or failed.")
        }
    }
}
