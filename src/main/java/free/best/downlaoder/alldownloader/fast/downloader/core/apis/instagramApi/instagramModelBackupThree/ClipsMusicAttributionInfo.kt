/*
 * Immutable value for music attribution: artist, song, audio id, original-audio flag, and whether
 * and why audio is muted.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupThree

import androidx.annotation.Keep

@Keep
data class ClipsMusicAttributionInfo(
    val artist_name: String,
    val audio_id: String,
    val should_mute_audio: Boolean,
    val should_mute_audio_reason: String,
    val song_name: String,
    val uses_original_audio: Boolean
)
