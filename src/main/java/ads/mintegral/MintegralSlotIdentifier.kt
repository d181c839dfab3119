/*
 * Holds an ad unit ID paired with a placement ID as an immutable value.
 */
package ads.mintegral

data class MintegralSlotIdentifier(
  val adUnitId: String,
  val placementId: String,
)
