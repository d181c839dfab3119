package app.dimens

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/** Screen-scaled sizes in function form: scaledDp(8) == 8.sdp. */
@Composable
fun scaledDp(value: Int): Dp = value.sdp

@Composable
fun scaledSp(value: Int): TextUnit = value.ssp
