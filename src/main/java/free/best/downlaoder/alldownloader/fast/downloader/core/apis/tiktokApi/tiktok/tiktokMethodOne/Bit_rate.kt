/*
 * Immutable record that nests a Play_addr, with bit_rate, quality_type and is_bytevc1 all kept as
 * strings rather than numbers or flags.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.tiktokApi.tiktok.tiktokMethodOne

import androidx.annotation.Keep

@Keep
data class Bit_rate(
    val gear_name: String,
    val quality_type: String,
    val bit_rate: String,
    val play_addr: Play_addr,
    val is_bytevc1: String,
    val dub_infos: String
)
