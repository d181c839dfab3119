package insets

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Window-insets listener of the full-screen player. Kind 1 draws edge to edge: the view keeps no
 * padding and the insets are consumed.
 */
class Config(private val kind: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return when (kind) {
            1 -> {
                v.setPadding(0, 0, 0, 0)
                WindowInsetsCompat.CONSUMED
            }
            else -> insets
        }
    }
}
