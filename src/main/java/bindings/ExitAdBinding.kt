package bindings

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * View binding of the older language screen's layout (fragment_language), which
 * fragments/LanguageFragment builds itself after looking up each view.
 */
class ExitAdBinding(
    val root: ConstraintLayout,
    val admobContainer: FrameLayout,
    val languageList: RecyclerView,
    val ivBack: ImageView,
    val ivDone: TextView,
    val shimmer: ShimmerFrameLayout,
    val parentNativeContainerHome: ConstraintLayout,
    val divider: View,
)
