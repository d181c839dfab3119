package modifiers

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ir.kaaveh.sdpcompose.sdp

/** [modifier] on a [color] background with corners of [radius] sdp. */
@Composable
fun roundedBackground(radius: Int, modifier: Modifier, color: Color): Modifier =
    modifier.background(color, RoundedCornerShape(radius.sdp))

/** This modifier on a [color] background with corners of [radius] sdp. */
@Composable
fun Modifier.roundedBackground(radius: Int, color: Color): Modifier = roundedBackground(radius, this, color)
