package app.extractor

import com.google.android.gms.internal.ads.Hz
import com.google.android.gms.internal.ads.Iz
import com.google.android.gms.internal.ads.ZN
import java.util.Collections
import java.util.Objects

// An ads-SDK internal (obfuscated Iz, Hz, ZN of play-services-ads, not served) that the obfuscator
// merged into RedditExtractCoroutine.kt, moved here unchanged so that the Reddit parser builds;
// nothing calls it. Not built.

// Drops the ad quality data stored under the given query id
fun removeAdQualityDataCoroutine(key: String): suspend (Iz) -> Iz = { data ->
    val builder = data.q() as Hz
    ZN(Collections.unmodifiableMap((builder.b as Iz).A()))
    Objects.requireNonNull(key)
    builder.b()
    (builder.b as Iz).D().remove(key)
    builder.e() as Iz
}
