package app.ui.util

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.compose.helpers.AppHelpers

/** A screen's background colour behind [modifier]. */
fun screenBackground(color: Color, modifier: Modifier): Modifier = modifier.background(color)

/** A full-width row on [color]. */
fun rowBackground(color: Color): Modifier = Modifier.fillMaxWidth().background(color)

/** Paints the status bar with colour resource [colorId]. */
@Composable
fun SystemBarColor(colorId: Int) = AppHelpers.StatusBarColor(colorId)
