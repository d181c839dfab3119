package ads.placement

import com.explorestack.protobuf.adcom.Placement
import io.bidmachine.AdPlacementConfig
import io.bidmachine.FullScreenAdRequestParameters

/**
 * [FullScreenAdRequestParameters] that validate the placement by [mode]:
 * - mode 0 expects an interstitial placement (not rewarded, with an interstitial display or a video placement)
 * - any other mode expects a rewarded placement
 */
class PlacementRequestParameters(adPlacementConfig: AdPlacementConfig, val mode: Int) :
    FullScreenAdRequestParameters(adPlacementConfig) {

    /**
     * Returning null accepts the placement. A non-null result carries the rejection reason.
     */
    override fun checkPlacement(placement: Placement): ye.a_2? {
        when (mode) {
            0 -> {
                if (placement.reward) {
                    return ye.a_2.b("Rewarded placement used for interstitial placement")
                }
                val display = placement.display
                val video = placement.video
                // Protobuf getters return the default instance for an unset field, so these
                // comparisons test presence. A display placement needs instl set to true; any set
                // video placement is accepted.
                if ((display != Placement.DisplayPlacement.getDefaultInstance() && display.instl) ||  video != Placement.VideoPlacement.getDefaultInstance()) {
                    return null
                }
                return ye.a_2.b("DisplayPlacement must have 'Instl' parameter - true. Or VideoPlacement must not be a default instance")
            }

            else -> {
                if (placement.reward) {
                    return null
                }
                return ye.a_2.b("It's is not rewarded placement. 'Reward' parameter in placement must be true")
            }
        }
    }
}
