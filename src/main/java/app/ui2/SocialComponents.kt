package app.ui2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.AppFonts
import free.best.downlaoder.alldownloader.fast.downloader.R
import ir.kaaveh.sdpcompose.ssp

/** Contents of the how-to card's buttons. */
object SocialComponents {
    /** The back button's word. */
    val secondaryButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.lsb_back), fontSize = 12.ssp, fontFamily = AppFonts.primary)
    }
}
