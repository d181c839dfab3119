/*
 * Downloads the segment at index by passing the arguments and playlist[index] to
 * SegmentDownloader; an index outside the playlist throws before any download.
 */
package app.hls

import java.util.HashMap
import okhttp3.OkHttpClient

internal suspend fun HlsSegmentCoroutine(
    index: Int,
    playlist: List<Segment>,
    client: OkHttpClient,
    params: HlsDownloadParams,
    playlistCopy: List<Segment>,
    resultCache: HashMap<Int, String?>,
): Any? = SegmentDownloader.download(client, params, playlist, playlistCopy, resultCache, index, playlist[index])
