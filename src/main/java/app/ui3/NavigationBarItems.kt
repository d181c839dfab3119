/*
 * Draws one bottom navigation item per label inside a navigation bar's RowScope. An item counts as
 * selected when its position equals currentTab's ordinal, so the labels must follow the order of
 * Category. The item's icon, tint and colours follow that choice, and a tap reports the position
 * to onTabSelected.
 */
package app.ui3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import free.best.downlaoder.alldownloader.fast.downloader.R

class NavigationBarItems(
    private val items: List<String>,
    private val currentTab: Category,
    private val selectedIcons: List<Int>,
    private val unselectedIcons: List<Int>,
    private val onTabSelected: (Int) -> Unit,
    private val shows: Boolean,
    private val alwaysShow: Boolean
) {
    @Composable
    operator fun invoke(p1: RowScope) {
        items.forEachIndexed { index, item ->
            val selected = currentTab.ordinal == index
            val icon = if (selected) {
                // selectedIcons and unselectedIcons are read by the same index as items, so each
                // list must be at least as long as items or this lookup throws.
                selectedIcons[index]
            } else {
                unselectedIcons[index]
            }
            val tint = if (selected) colorResource(R.color.primary) else colorResource(R.color.text_primary_b)
            val colors = NavigationBarItemDefaults.colors(
                selectedIconColor = colorResource(R.color.primary),
                selectedTextColor = colorResource(R.color.primary),
                indicatorColor = colorResource(R.color.screen_background),
                unselectedIconColor = colorResource(R.color.text_primary_b),
                unselectedTextColor = colorResource(R.color.text_primary_b),
                disabledIconColor = Color.Gray,
                disabledTextColor = Color.Gray
            )
            p1.NavigationBarItem(
                selected = currentTab.ordinal == index,
                onClick = { onTabSelected(index) },
                icon = {
                    NavigationIcon(index, shows, selected, alwaysShow, icon, item, tint)
                },
                label = { Text(item) },
                colors = colors
            )
        }
    }
}
