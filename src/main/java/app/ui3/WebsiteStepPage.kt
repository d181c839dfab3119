/*
 * Draws one page of a pager that shows how to download from a given site. Each page has a caption,
 * step one for page 0 and step two for any other page, followed by two images. Each image's
 * drawable is looked up at runtime by a name built from the site, the page number, the image index
 * and the theme. Any name that does not exist falls back to a fixed drawable, so a missing asset
 * never stops the page from drawing.
 */
package app.ui3

import app.theme.appFontFamily
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.WebsiteName
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

class WebsiteStepPage(
    private val websiteName: WebsiteName,
    private val isDarkTheme: Boolean
) : @Composable (PagerScope, Int) -> Unit {
    @Composable
    override fun invoke(pagerScope: PagerScope, page: Int) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 12.sdp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(12.sdp))

            // Only page 0 gets the first caption; every later page reuses the second.
            val stepText = when (page) {
                0 -> stringResource(R.string.how_to_step_one)
                else -> stringResource(R.string.how_to_step_two)
            }

            Text(
                text = stepText,
                modifier = Modifier
                    .weight(0.11f)
                    .background(colorResource(R.color.step_caption_bg), RoundedCornerShape(10.sdp))
                    .padding(horizontal = 24.sdp)
                    .wrapContentHeight(),
                color = Color.White,
                fontSize = 12.ssp,
                fontWeight = FontWeight.Medium,
                fontFamily = appFontFamily,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(8.sdp))

            // Exactly two images per page, with indices 1 and 2 in their names.
            for (image in 1..2) {
                val context = LocalContext.current

                val themeSuffix = if (isDarkTheme) "_dark" else ""
                // The name is the site prefix, then p and the one-based page, then img and the
                // index, then an optional dark suffix; for example, INSTAGRAM on page 1, image 2,
                // dark theme, gives insta_p2_img2_dark. The when has no else, so each WebsiteName
                // entry needs its own branch here.
                val drawableName = when (websiteName) {
                    WebsiteName.FACEBOOK -> "fb_p${page + 1}_img$image$themeSuffix"
                    WebsiteName.INSTAGRAM -> "insta_p${page + 1}_img$image$themeSuffix"
                    WebsiteName.TWITTER -> "twitter_p${page + 1}_img$image$themeSuffix"
                    WebsiteName.IMDB -> "imdb_p${page + 1}_img$image$themeSuffix"
                    WebsiteName.APARAT -> "aparat_p${page + 1}_img$image$themeSuffix"
                    WebsiteName.TIKTOK -> "tiktok_p${page + 1}_img$image$themeSuffix"
                    WebsiteName.REDDIT -> "reddit_p${page + 1}_img$image$themeSuffix"
                    WebsiteName.PINTEREST -> "pinterest_p${page + 1}_img$image$themeSuffix"
                    WebsiteName.GENERAL -> "general_p${page + 1}_img$image$themeSuffix"
                }

                // Falls back to a placeholder when the drawable does not exist
                val finalResId = remember(drawableName) {
                    val resId = context.resources.getIdentifier(drawableName, "drawable", context.packageName)
                    if (resId == 0) R.drawable.noconnection else resId
                }

                // The resource id is never 0 here, because of the fallback above.
                val painter = painterResource(id = finalResId)
                Image(
                    painter = painter,
                    contentDescription = "Step $image Image",
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .weight(1f)
                        .padding(vertical = 8.sdp)
                )
            }
        }
    }
}
