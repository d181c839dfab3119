package ui

import androidx.activity.OnBackPressedCallback

/**
 * Back on the older onboarding screens (kind 0 category, kind 1 splash): taken and ignored, so the
 * screen is left only through its own buttons or timer.
 */
class SimpleBackCallback(enabled: Boolean, private val kind: Int) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {}
}
