/*
 * Size caps for download task rows, applied in two places: to an entity before it is stored, and
 * as SQL run against rows already in the table. Oversized text is truncated, except for picUrl and
 * cover, which are cleared.
 */
package download.db

import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity

internal object DownloadTaskLimits {

    fun sanitizeEntity(entity: DownloadTaskEntity): DownloadTaskEntity {
        val sanitizedUrl = if (entity.url.length > 64_000) entity.url.take(64_000) else entity.url
        val sanitizedPostUrl = entity.postUrl?.let { if (it.length > 64_000) it.take(64_000) else it }
        // A data: URI is cleared whatever its length; any other picUrl is cleared only above 4,000
        // characters.
        val sanitizedPicUrl = if (entity.picUrl.startsWith("data:", ignoreCase = true) || entity.picUrl.length > 4_000) "" else entity.picUrl
        val sanitizedCover = entity.cover?.let { if (it.startsWith("data:", ignoreCase = true) || it.length > 4_000) "" else it }
        val sanitizedExtra = entity.extra?.let { if (it.length > 16_000) it.take(16_000) else it }
        val sanitizedError = entity.error?.let { if (it.length > 1_000) it.take(1_000) else it }
        val sanitizedTag = entity.tag?.let { if (it.length > 500) it.take(500) else it }
        var headersSize = 0
        // Headers are kept while the running total of key and value lengths stays at or under
        // 16,000. With entries of 10,000 and 7,000 characters, the total reaches 17,000 at the
        // second, so only the first is kept. takeWhile also drops every later entry, however
        // small.
        val sanitizedHeaders = entity.headers.entries
            .takeWhile { (k, v) ->
                headersSize += k.length + v.length
                headersSize <= 16_000
            }
            .associate { it.toPair() }

        return entity.copy(
            url = sanitizedUrl,
            postUrl = sanitizedPostUrl,
            picUrl = sanitizedPicUrl,
            cover = sanitizedCover,
            extra = sanitizedExtra,
            error = sanitizedError,
            headers = sanitizedHeaders,
            tag = sanitizedTag
        )
    }

    /**
     * Uses the same 1,000-character cap as the error field in sanitizeEntity.
     */
    fun truncateErrorMessage(message: String?): String? = message?.let { if (it.length > 1_000) it.take(1_000) else it }

    /**
     * SQL counterparts of sanitizeEntity for rows already stored. The headers column is reset to
     * '{}' as a whole when its text exceeds 16,000, instead of being trimmed. picUrl and cover are
     * cleared by length only, without the data: check.
     */
    val sanitizeStatements = listOf(
        "UPDATE download_tasks SET url = substr(url, 1, 64000) WHERE length(url) > 64000",
        "UPDATE download_tasks SET postUrl = substr(postUrl, 1, 64000) WHERE length(postUrl) > 64000",
        "UPDATE download_tasks SET picUrl = '' WHERE length(picUrl) > 4000",
        "UPDATE download_tasks SET cover = '' WHERE length(cover) > 4000",
        "UPDATE download_tasks SET extra = substr(extra, 1, 16000) WHERE length(extra) > 16000",
        "UPDATE download_tasks SET error = substr(error, 1, 1000) WHERE length(error) > 1000",
        "UPDATE download_tasks SET tag = substr(tag, 1, 500) WHERE length(tag) > 500",
        "UPDATE download_tasks SET headers = '{}' WHERE length(headers) > 16000"
    )
}
