package app.input

import android.os.Environment
import android.os.StatFs
import java.io.File

/** The members of AppUtils that the app's own jobs call (free space, link platform, durations). */
object AppUtilsCore {
    @JvmStatic
    fun availableSpace(path: String): Long {
        return kotlin.runCatching {
            var dir: File? = File(path)
            if (!dir!!.isDirectory) dir = dir.parentFile
            // File.usableSpace is 0 for a path that does not exist yet, so the walk moves up
            // to the nearest existing ancestor. An empty path ends with dir null.
            while (dir != null && !dir.exists()) dir = dir.parentFile
            var dirBytes = if (dir != null) dir.usableSpace else 0L
            // When no usable space is found, the external storage volume is asked instead. Any
            // failure gives Long.MAX_VALUE, so callers treat an unknown amount as unlimited
            // rather than full.
            if (dirBytes <= 0L) {
                dirBytes = kotlin.runCatching {
                    StatFs(Environment.getExternalStorageDirectory().path).availableBytes
                }.getOrDefault(Long.MAX_VALUE)
            }
            dirBytes
        }.getOrDefault(Long.MAX_VALUE)
    }

    /** Returns the platform key for a video url, or null for blank and YouTube urls. */
    @JvmStatic
    fun detectPlatform(url: String): String? {
        val trimmed = url.trim()
        if (!trimmed.isBlank()) {
            // Matching is case-insensitive and by substring anywhere in the url, and the
            // checks run in a fixed order. A url holding several markers gets the key of the
            // first check it passes.
            val matches: (String) -> Boolean = { marker -> trimmed.contains(marker, ignoreCase = true) }
            // Blank urls and the first pair of markers both return null, not "general".
            if (!matches("youtu.be") && !matches("youtube")) {
                var platform = "facebook"
                if (!matches("facebook") && !matches("fb.watch") && !matches("fb.com")) {
                    platform = "pinterest"
                    if (!matches("pinterest") && !matches("pin.it")) {
                        platform = "twitter"
                        if (!matches("twitter") && !matches("x.com")) {
                            if (matches("9gag")) {
                                return "ninegag"
                            }
                            if (matches("instagram")) {
                                return "instagram"
                            }
                            if (matches("imdb.com")) {
                                return "imdb"
                            }
                            if (matches("vimeo")) {
                                return "vimeo"
                            }
                            if (matches("aparat.com")) {
                                return "aparat"
                            }
                            if (matches("ted.com")) {
                                return "ted"
                            }
                            if (matches("sharechat.com")) {
                                return "sharechat"
                            }
                            if (!matches("dailymotion.com") && !matches("dai.ly")) {
                                if (matches("reddit.com")) {
                                    return "reddit"
                                }
                                if (matches("mojapp.in")) {
                                    return "moj"
                                }
                                if (matches("tiktok")) {
                                    return "tiktok"
                                }
                                if (matches("tumblr")) {
                                    return "tumblr"
                                }
                                if (matches("bilibili")) {
                                    return "bilibili"
                                }
                                return "general"
                            }
                            platform = "dailymotion"
                        }
                    }
                }
                return platform
            }
        }
        return null
    }

    @JvmStatic
    fun formatDuration(totalSeconds: Int): String {
        // Minutes are not wrapped into hours. 125 gives "2:05" and 3725 gives "62:05".
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return String.format("%d:%02d", minutes, seconds)
    }
}
