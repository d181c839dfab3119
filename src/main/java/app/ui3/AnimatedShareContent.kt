/*
 * Draws a forward-arrow button that moves a pager one page on. Pressing it passes the given
 * coroutine scope and pager state to WebsiteActionHandler with action 0, which launches the scroll
 * animation in that scope. The file-wide suppression lets the code reach RowScopeInstance, and its
 * weight modifier only takes effect when the button's parent is a Row.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui3

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import ir.kaaveh.sdpcompose.sdp
import kotlinx.coroutines.CoroutineScope

class AnimatedShareContent(
    private val downloadViewModel: CoroutineScope,
    private val shareCallback: PagerState
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(visibilityScope: AnimatedVisibilityScope) {
        // Scrolls the pager to the next page
        val onClick = remember(downloadViewModel, shareCallback) {
            // Keyed on both constructor values, so one handler is kept across recompositions and
            // rebuilt only when the scope or the pager state changes.
            WebsiteActionHandler(downloadViewModel, 0, shareCallback)
        }
        Button(
            onClick = onClick,
            modifier = with(RowScopeInstance) { Modifier.height(37.sdp).weight(1f) },
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = colorResource(2131099813),
                contentColor = colorResource(2131100773)
            ),
            content = {
                Icon(Icons.AutoMirrored.Filled.ArrowForward, contentDescription = null)
            }
        )
    }

}
