/*
 * Defines the on-disk crash record and both its writer and reader. saveCrashToFile writes four
 * key=value lines (session start, crash time, exception text, cause text) into a file in the crash
 * directory. crashFiles and parseCrash list those files and turn each back into a map. Both sides
 * share the directory, keys and delimiter declared here.
 */
@file:JvmName("CrashTrackerKt")

package io.bidmachine

import android.content.Context
import files.directoryExists
import java.io.File
import java.io.IOException

private const val CRASH_FILE_KEY_START_MS = "startMs"
private const val CRASH_FILE_KEY_FINISH_MS = "finishMs"
private const val CRASH_FILE_KEY_MESSAGE = "message"
private const val CRASH_FILE_KEY_EXTENDED_MESSAGE = "extendedMessage"
private const val CRASH_FILE_PARAMETER_DELIMITER = '='
private const val CRASH_DEFAULT_MESSAGE = "Exception"
private const val CRASH_DEFAULT_EXTENDED_MESSAGE = "Unknown"
private const val CRASH_DIR_NAME = "bidmachine/crashes"

internal fun Context.crashDir(): File = filesDir.resolve(CRASH_DIR_NAME)

/**
 * listFiles returns null when the directory is absent, and that case becomes an empty array.
 */
internal fun Context.crashFiles(): Array<File> = crashDir().listFiles() ?: emptyArray()

internal fun String.parseCrash(): Map<String, String> =
    lines()
        .mapNotNull {
            val parameterComponents =
                it.split(CRASH_FILE_PARAMETER_DELIMITER, limit = 2)
            if (parameterComponents.size < 2) {
                return@mapNotNull null
            }

            val parameter = parameterComponents[0]
            val value = parameterComponents[1]
            return@mapNotNull parameter to value
        }.toMap()

@Throws(IOException::class)
internal fun Throwable.saveCrashToFile(applicationContext: Context) {
    val crashesDir =
        applicationContext.filesDir.resolve(CRASH_DIR_NAME)
            .let { dir ->
                if (dir.directoryExists() || dir.mkdirs()) {
                    dir
                } else {
                    null
                }
            } ?: return

    val sessionStartTime = SessionManager.get().getSessionStartTime()
    val currentTime = System.currentTimeMillis()

    // Blank or failed texts fall back to the defaults, so every record carries all four keys.
    val crashMessage = toErrorMessage().orEmpty().ifBlank { CRASH_DEFAULT_MESSAGE }
    val crashCause = cause?.toErrorMessage().orEmpty().ifBlank { CRASH_DEFAULT_EXTENDED_MESSAGE }
    val crashText = buildString {
        append(CRASH_FILE_KEY_START_MS).append(CRASH_FILE_PARAMETER_DELIMITER)
        appendLine(sessionStartTime)
        append(CRASH_FILE_KEY_FINISH_MS).append(CRASH_FILE_PARAMETER_DELIMITER)
        appendLine(currentTime)
        append(CRASH_FILE_KEY_MESSAGE).append(CRASH_FILE_PARAMETER_DELIMITER)
        appendLine(crashMessage)
        append(CRASH_FILE_KEY_EXTENDED_MESSAGE).append(CRASH_FILE_PARAMETER_DELIMITER)
        appendLine(crashCause)
    }.toString()

    // The file name uses the crash time in milliseconds, so two crashes in the same millisecond
    // write to one file.
    crashesDir.resolve("crash_$currentTime.txt")
        .outputStream()
        .use {
            it.write( crashText.toByteArray() )
        }
}

/**
 * Builds "ClassName: message", leaving out the suffix for a null or empty message; a null receiver
 * or any exception gives null.
 */
private fun Throwable?.toErrorMessage(): String? = runCatching {
    if (this == null) {
        return@runCatching null
    }

    return@runCatching buildString {
        append(javaClass.name)
        if (message.isNullOrEmpty().not()) {
            append(": ").append(message)
        }
    }
}.getOrElse { null }
