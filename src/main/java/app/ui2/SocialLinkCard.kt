/*
 * Draws one site shortcut: the given drawable centred in a 50 dp high full-width box, reporting
 * the site's enum name through onClick when tapped.
 */
package app.ui2

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import model.WebsiteType

@Composable
fun SocialLinkCard(
    activity: Activity,
    platform: WebsiteType,
    onClick: (String) -> Unit,
    variant: Int,
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .background(colorResource(2131099700))
    ) {
        val icon = createRef()
        // Only the image is clickable, not the surrounding box, so taps on the empty area around
        // the icon do nothing; the enum name also serves as content description.
        Image(
            painter = painterResource(variant),
            contentDescription = platform.name,
            modifier = Modifier
                .constrainAs(icon) { centerTo(parent) }
                .clickable { onClick(platform.name) }
        )
    }
}
