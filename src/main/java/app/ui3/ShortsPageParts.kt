package app.ui3

import android.content.Context
import android.view.SurfaceView
import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.media3.common.Player
import coil.compose.AsyncImage
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.Shorts

/** The view of a shorts page's AndroidView; kind 2 is a surface that [player] draws its video on. */
class ContextViewFactory(private val context: Context, private val kind: Int, private val player: Player) : (Context) -> View {
    override fun invoke(viewContext: Context): View = SurfaceView(viewContext).also { player.setVideoSurfaceView(it) }
}

/** A read of [state] for a progress bar; kind 1 is the shorts page's playback progress. */
class FloatStateReader(private val kind: Int, private val state: MutableFloatState) : () -> Float {
    override fun invoke(): Float = state.floatValue
}

/** The round card at a short's name: its thumbnail. */
@Composable
fun ShortsCardContent(shorts: Shorts) {
    AsyncImage(shorts.thumbnail, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
}

/** Icons of a shorts page's buttons. */
object ButtonContents {
    /** The share button's. */
    val contextActionIcon: @Composable () -> Unit = { Icon(Icons.Filled.Share, contentDescription = "share", tint = Color.White) }

    /** The download button's. */
    val callbackActionIcon: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.download_24px), contentDescription = "download", tint = Color.White)
    }
}
