// Stand-in for the sdp-compose library (ir.kaaveh:sdp-compose, not served): sizes scale with the screen's smallest width, 360 dp = 1:1.
package ir.kaaveh.sdpcompose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
private fun scale(): Float {
    val width = LocalConfiguration.current.smallestScreenWidthDp
    return if (width > 0) width / 360f else 1f
}

val Int.sdp: Dp
    @Composable get() = (this * scale()).dp

val Int.ssp: TextUnit
    @Composable get() = (this * scale()).sp
