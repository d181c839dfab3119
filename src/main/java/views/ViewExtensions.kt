package views

import android.view.View

/** Visibility helpers the player screens use: show/hide at once, fadeIn/fadeOut over 200 ms. */
fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.fadeIn() {
    if (visibility == View.VISIBLE && alpha == 1f) return
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(200L).setListener(null)
}

fun View.fadeOut() {
    if (visibility != View.VISIBLE) return
    animate().alpha(0f).setDuration(200L).withEndAction {
        visibility = View.GONE
        alpha = 1f
    }
}
