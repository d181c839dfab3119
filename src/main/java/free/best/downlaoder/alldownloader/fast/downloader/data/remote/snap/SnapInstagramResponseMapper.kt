/*
 * Converts a Snap Instagram reply into a VideoApiData, or null when nothing usable is found.
 * toVideoApiData is the sole entry point: it checks the status, then picks one of three private
 * builders by data.__type. Each builder cleans URLs and titles through fixUrl and fixTitle. The
 * sidecar builder collects one VideoUrls per usable album item. No state is kept between calls.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls

/**
 * Instagram mapper — maps SnapInstagramResponse to VideoApiData.
 *
 * Response type → source field → VideoUrls:
 *   GraphVideo   → video_url        → quality="HD"
 *   GraphImage   → display_url      → quality="JPG"
 *   GraphSidecar → items[].items[0].url (if GraphImage) or items[].video_url (if GraphVideo)
 */
object SnapInstagramResponseMapper {

    fun toVideoApiData(response: SnapInstagramResponse?): VideoApiData? {
        // A null reply or any non-zero status_code gives null, and any other __type value also
        // falls through to null.
        if (response == null || response.status_code != 0) return null
        val data = response.data
        return when {
            data.__type.equals("GraphSidecar", ignoreCase = true) -> mapSidecar(data)
            data.__type.equals("GraphVideo",   ignoreCase = true) -> mapSingleVideo(data)
            data.__type.equals("GraphImage",   ignoreCase = true) -> mapSingleImage(data)
            else -> null
        }
    }

    // ── GraphVideo ────────────────────────────────────────────────────────────
    private fun mapSingleVideo(data: SnapInstagramData): VideoApiData? {
        // A missing or blank video URL drops the whole result rather than returning an entry with
        // no link.
        val videoUrl = fixUrl(data.video_url).takeIf { it.isNotBlank() } ?: return null
        // Blank titles become "<current millis>_video" so downloads still get a name, and the
        // cleaned title is passed twice.
        val title    = fixTitle(data.title).ifBlank { "${System.currentTimeMillis()}_video" }
        return VideoApiData(
            title,
            "instagram",
            title,
            fixUrl(data.display_url),
            data.video_duration?.toString() ?: "",
            "",
            listOf(
                VideoUrls(
                    quality = "HD",
                    resolution = "HD",
                    ext = "mp4",
                    url = videoUrl,
                )
            ),
        )
    }

    // ── GraphImage ────────────────────────────────────────────────────────────
    private fun mapSingleImage(data: SnapInstagramData): VideoApiData? {
        val imageUrl = fixUrl(data.display_url).takeIf { it.isNotBlank() } ?: return null
        val title    = fixTitle(data.title).ifBlank { "${System.currentTimeMillis()}_image" }
        return VideoApiData(
            title,
            "instagram",
            title,
            imageUrl,
            "",
            "",
            listOf(
                VideoUrls(
                    quality = "JPG",
                    resolution = "JPG",
                    ext = "jpg",
                    url = imageUrl,
                )
            ),
        )
    }

    // ── GraphSidecar (album / multi-post) ─────────────────────────────────────
    private fun mapSidecar(data: SnapInstagramData): VideoApiData? {
        // An album with no items yields null before any title is built.
        if (data.items.isEmpty()) return null
        val title = fixTitle(data.title).ifBlank { "${System.currentTimeMillis()}_data" }

        val urls = mutableListOf<VideoUrls>()
        // index counts every item, skipped ones included, so image labels follow album position:
        // with items video, image, image, the images get JPG-2 and JPG-3.
        data.items.forEachIndexed { index, item ->
            val thumbnail = fixUrl(item.display_url)

            // Items whose __type is neither GraphImage nor GraphVideo add nothing.
            when {
                // Item is an image
                item.__type.equals("GraphImage", ignoreCase = true) -> {
                    // Uses items[0].url (actual image url); thumbnail falls back to it
                    val imageUrl = item.items.firstOrNull()?.url?.let { fixUrl(it) }
                        ?.takeIf { it.isNotBlank() }
                        ?: return@forEachIndexed
                    urls.add(
                        VideoUrls(
                            "JPG",
                            "JPG-${index + 1}",
                            "jpg",
                            imageUrl,
                            thumbnail.ifBlank { imageUrl },
                        )
                    )
                }
                // Item is a video
                item.__type.equals("GraphVideo", ignoreCase = true) -> {
                    // asUrl accepts any value type and rejects blank text and the literal string
                    // "null", and a failed item is skipped rather than ending the mapping.
                    val videoUrl = asUrl(item.video_url)
                        ?: return@forEachIndexed
                    urls.add(
                        VideoUrls(
                            quality = "HD",
                            resolution = "HD",
                            ext = "mp4",
                            url = videoUrl,
                            thumbnail = thumbnail,
                        )
                    )
                }
            }
        }

        // If every item was skipped, no carousel is returned.
        if (urls.isEmpty()) return null

        // The fourth argument comes from the first item's display_url even when that item produced
        // no URL.
        return VideoApiData(
            title,
            "instagram",
            title,
            data.items.firstOrNull()?.display_url?.let { fixUrl(it) } ?: "",
            data.video_duration?.toString() ?: "",
            "",
            urls,
            isCarousel = true,
        )
    }

    // ── Helpers ───────────────────────────────────────────────────────────────
    private fun asUrl(value: Any?): String? =
        value?.toString()?.let { fixUrl(it) }
            ?.takeIf { it.isNotBlank() && !it.equals("null", ignoreCase = true) }

    /**
     * Removes the two-character text backslash-n rather than real newline characters, then trims
     * surrounding whitespace.
     */
    private fun fixTitle(title: String): String =
        title.replace("\\n", "").trim()

    private fun fixUrl(url: String): String =
        url.replace("\\u0025", "%").replace("\\/", "/")
}
