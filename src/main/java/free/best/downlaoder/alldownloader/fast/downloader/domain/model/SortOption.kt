/*
 * Holds one sort choice: a type key, ascending and descending labels, and Compose colors.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.compose.ui.graphics.Color

data class SortOption(
    val type: String,
    val ascendingText: String,
    val descendingText: String,
    val backgroundColor: Color,
    val textColor: Color
)
