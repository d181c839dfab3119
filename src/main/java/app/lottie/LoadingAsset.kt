/*
 * All instances are equal, share one hash and print the same asset name.
 */
package app.lottie

class LoadingAsset : AssetSource {
    override fun equals(other: Any?): Boolean = other is LoadingAsset

    override fun hashCode(): Int = 1366338138

    override fun toString(): String = "Asset(assetName=loading.json)"
}
