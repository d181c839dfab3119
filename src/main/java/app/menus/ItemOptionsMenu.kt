package app.menus

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntSize

/**
 * A row's option menu under the row, lined up with the tapped button ([pressOffset]: the button's
 * position on screen, [itemSize]: its size).
 */
@Composable
fun ItemOptionsMenu(
    pressOffset: Offset,
    itemSize: IntSize,
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    val density = LocalDensity.current
    val offset = with(density) { DpOffset((pressOffset.x - itemSize.width).toDp(), 0.toDp()) }
    DropdownMenu(expanded = true, onDismissRequest = onDismiss, offset = offset, content = content)
}
