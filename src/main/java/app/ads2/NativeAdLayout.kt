/*
 * Lists the layout variants a native ad can be inflated in, from small to full-screen forms.
 */
package app.ads2

/** Which native ad layout NativeAdHelper.NativeAdComposable inflates. */
enum class NativeAdLayout {
    SMALL_AD,
    MEDIUM_AD,
    LARGE_AD,
    LARGE_WITHOUT_MEDIA_AD,
    FULL_SCREEN,
    FULL_SCREEN_WITHOUT_MEDIA_WITH_PRIVACY_BELOW_BUTTON,
    FULL_SCREEN_WITHOUT_MEDIA_WITH_PRIVACY_ABOVE_BUTTON,
    NATIVE_6A,
    NATIVE_7B
}
