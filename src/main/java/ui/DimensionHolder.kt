package ui

/** A slide offset of the full width; kind 14 (AnimationSpecs' slide in) enters from the end. */
class DimensionHolder(private val kind: Int) : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = fullWidth
}
