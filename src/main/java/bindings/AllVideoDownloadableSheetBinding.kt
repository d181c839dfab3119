package bindings

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * Views of layout all_video_downloadable_sheet (the older main activity's download sheet), which
 * the activity looks up itself and hands in.
 */
class AllVideoDownloadableSheetBinding(
    val root: ConstraintLayout,
    val admobNativeContainer: FrameLayout,
    val button: TextView,
    val viewQuality: TextView,
    val thumbnail: ImageView,
    val title: TextView,
    val shimmerViewDialog: ShimmerFrameLayout,
    val parentNativeContainer: ConstraintLayout,
    val optionRecycler: RecyclerView,
    val imageQualityPreference: ImageView,
    val resolution: TextView,
    val sourceImage: ImageView,
    val sourceName: TextView,
    val dividerTop: View,
    val dividerBottom: View,
)
