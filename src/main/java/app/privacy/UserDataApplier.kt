/*
 * When invoked, copies TargetingParams.Data into an adcom Context.User builder, choosing fields by
 * mode. Any nonzero mode writes birth year, gender code and comma-joined keywords. Mode 0 writes
 * the user id and an external_user_ids data section.
 */
package app.privacy

import com.explorestack.protobuf.adcom.Context
import io.bidmachine.TargetingParams

class UserDataApplier(
    val data: TargetingParams.Data,
    val builder: Context.User.Builder,
    val mode: Int,
) : () -> Unit {
    override fun invoke() {
        if (mode != 0) {
            data.birthdayYear?.apply { builder.setYob(this.toInt()) }
            data.gender?.apply { builder.setGender(this.code) }
            val keywords = data.keywords
            // An empty keyword collection yields null, so setKeywords is skipped; for example, [a,
            // b] becomes "a,b".
            val joinedKeywords = keywords?.takeIf { it.any() }?.joinToString(separator = ",")
            joinedKeywords?.apply { builder.setKeywords(this) }
        } else {
            data.userId?.apply { builder.setId(this) }
            val external = data.externalUserIdList
            val dataSection = external?.takeIf { it.any() }?.let { list ->
                Context.Data.newBuilder().setId("external_user_ids").apply {
                    for (id in list) {
                        // A failing getter counts as null, and entries with an empty source or
                        // value are skipped; if none remain, the section is still added with no
                        // segments.
                        val sourceId = runCatching { id.sourceId }.getOrNull()
                        val value = runCatching { id.value }.getOrNull()
                        if (!sourceId.isNullOrEmpty() && !value.isNullOrEmpty()) {
                            addSegment(
                                Context.Data.Segment.newBuilder().setId(sourceId).setValue(value)
                            )
                        }
                    }
                }
            }
            dataSection?.apply { builder.addData(this.build()) }
        }
    }
}
