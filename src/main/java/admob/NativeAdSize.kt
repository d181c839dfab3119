package admob

/** Which layout AdmobNativeAds.showNativeAd inflates for a native ad. */
enum class NativeAdSize {
    NATIVE_7B,

    /** Small layout (older language screen). */
    NATIVE_2A
}
