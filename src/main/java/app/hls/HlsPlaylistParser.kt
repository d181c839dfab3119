/*
 * Turns an HLS master playlist into a list of selectable variants. A first pass gathers audio
 * renditions by GROUP-ID. A second pass builds one variant per EXT-X-STREAM-INF, paired with an
 * audio URI from its group, plus one audio-only variant per audio EXT-X-MEDIA. Duplicate labels
 * are then numbered. All relative URIs are resolved against the manifest URL.
 */
package app.hls

object HlsPlaylistParser {

    val bandwidthRegex = Regex("BANDWIDTH=(\\d+)")
    val resolutionRegex = Regex("RESOLUTION=(\\d+x\\d+)")

    /**
     * For example, base "dir/master.m3u8" and url "v1.m3u8" give "dir/v1.m3u8". If URI parsing
     * throws, the raw url is returned unchanged.
     */
    fun resolveUrl(base: String, url: String): String {
        return try {
            if (url.startsWith("http://") || url.startsWith("https://")) url
            else java.net.URI(base).resolve(url).toString()
        } catch (e: Exception) {
            url
        }
    }

    fun parseAttribute(line: String, attr: String): String? {
        // The lookbehind stops a short name from matching inside a longer one, so "ID" does not
        // hit "GROUP-ID".
        val regex = Regex("""(?<![A-Z-])$attr=("([^"]*)"|[^,]*)""")
        val match = regex.find(line) ?: return null
        // A quoted value comes from group 2 without its quotes, so URI="a,b" gives a,b. An
        // unquoted value runs to the next comma. An empty or blank value yields null.
        return (match.groups[2]?.value ?: match.groupValues[1]).takeIf { it.isNotBlank() }
    }

    fun parseMasterPlaylist(manifestUrl: String, body: String): ArrayList<HlsVariant> {
        // Blank lines are removed here, so the next-line URI lookup below never lands on an empty
        // line.
        val lines = body.lineSequence().map { it.trim() }.filter { it.isNotEmpty() }.toList()
        val audioGroups = LinkedHashMap<String, ArrayList<AudioRendition>>()
        // Audio groups are collected first, so a stream can reference a group declared after it.
        // Renditions lacking GROUP-ID or URI are skipped.
        for (line in lines) {
            if (!line.startsWith("#EXT-X-MEDIA")) continue
            // If the tag has no colon, the whole line is searched for attributes.
            val attrs = line.substringAfter(':', line)
            if (parseAttribute(attrs, "TYPE") != "AUDIO") continue
            val groupId = parseAttribute(attrs, "GROUP-ID") ?: continue
            val audioUri = parseAttribute(attrs, "URI") ?: continue
            val bucket = audioGroups.getOrPut(groupId) { ArrayList() }
            bucket.add(AudioRendition(
                uri = resolveUrl(manifestUrl, audioUri),
                isDefault = parseAttribute(attrs, "DEFAULT") == "YES",
                isAutoSelect = parseAttribute(attrs, "AUTOSELECT") == "YES"
            ))
        }
        val result = ArrayList<HlsVariant>()
        var i = 0
        while (i < lines.size) {
            val line = lines[i]
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                val attrs = line.substringAfter(':', line)
                val bw = bandwidthRegex.find(attrs)?.groupValues?.get(1)?.toLongOrNull()
                // "1280x720" becomes "720p". A non-numeric height keeps the raw value.
                var resolution = resolutionRegex.find(attrs)?.groupValues?.get(1)?.let { res ->
                    val height = res.substringAfter('x', res).toIntOrNull()
                    if (height != null) "${height}p" else res
                }
                // The first entry of CODECS decides the codec label
                val codecLabel = parseAttribute(attrs, "CODECS")?.let { codecs ->
                    val codec = codecs.substringBefore(',', codecs).trim()
                    // For example, "avc1.64001f,mp4a.40.2" gives "(H264)". An unrecognised codec
                    // leaves the label unset.
                    when {
                        codec.startsWith("av01") -> "(AV1)"
                        codec.startsWith("avc1") || codec.startsWith("h264") -> "(H264)"
                        codec.startsWith("hvc1") || codec.startsWith("hev1") -> "(HEVC)"
                        else -> null
                    }
                }
                // Together these give labels such as "720p (H264)". No label is added when
                // RESOLUTION is absent.
                if (resolution != null && codecLabel != null) {
                    resolution = "$resolution $codecLabel"
                }
                val audioGroup = parseAttribute(attrs, "AUDIO")
                // Prefers the DEFAULT rendition, then AUTOSELECT, then the first. Buckets are only
                // created when something is added, so first() has an element.
                val audioUri = audioGroup?.let { audioGroups[it] }
                    ?.let { renditions ->
                        renditions.firstOrNull { it.isDefault }
                            ?: renditions.firstOrNull { it.isAutoSelect }
                            ?: renditions.first()
                    }?.uri

                // The variant's URI is the next line that is not a tag
                var k = i + 1
                // If only tags follow to the end of the list, no URI exists and the stream is
                // dropped.
                while (k < lines.size && lines[k].startsWith("#")) k++
                if (k < lines.size) {
                    result.add(HlsVariant(
                        uri = resolveUrl(manifestUrl, lines[k]),
                        bandwidthBps = bw,
                        resolution = resolution,
                        audioUri = audioUri
                    ))
                    // Together with the i++ below, this moves past the URI line so it is not read
                    // as a tag.
                    i = k
                }
            } else if (line.startsWith("#EXT-X-MEDIA") && parseAttribute(line.substringAfter(':', line), "TYPE") == "AUDIO") {
                val attrs = line.substringAfter(':', line)
                val audioUri = parseAttribute(attrs, "URI")
                if (audioUri != null) {
                    val name = parseAttribute(attrs, "NAME")?.takeIf { it.isNotBlank() }
                    val label = if (name != null) "Audio ($name)" else "Audio"
                    result.add(HlsVariant(
                        uri = resolveUrl(manifestUrl, audioUri),
                        bandwidthBps = null,
                        resolution = label,
                        isAudio = true
                    ))
                }
            }
            i++
        }

        // Repeated labels get a running number so they stay distinguishable
        val labelCount = HashMap<String, Int>()
        val finalResult = ArrayList<HlsVariant>(result.size)
        for (variant in result) {
            val res = variant.resolution
            if (res != null) {
                // Three "720p" entries become "720p", "720p (2)" and "720p (3)". Variants without
                // a label pass through.
                val count = labelCount.getOrDefault(res, 0) + 1
                labelCount[res] = count
                if (count > 1) {
                    finalResult.add(variant.copy(resolution = "$res ($count)"))
                    continue
                }
            }
            finalResult.add(variant)
        }
        return finalResult
    }
}
