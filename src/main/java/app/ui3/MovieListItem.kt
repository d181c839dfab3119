/*
 * Supplies item-content lambdas for lazy lists and grids. Each factory captures a list and a click
 * callback and returns a composable lambda that reads its entry by index, so the caller's item
 * count must not exceed the list size. movieItem shows a movie as a card whose thumbnail URL comes
 * from the movie id. siteItem shows a site pair as an icon with a label and reports the label when
 * tapped.
 */
package app.ui3

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppFontFamily
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.MoviesModel

object MovieListItem {

    /**
     * For an id of "x8abc", the thumbnail URL is
     * ".../thumbnail/video/x8abc?fields=thumbnail_360_url". A click reports both the movie and its
     * index. The padding comes after width and height, so it insets the content inside the fixed
     * 120 by 180 dp box.
     */
    fun movieItem(
        movies: List<MoviesModel.Movie>,
        onMovieClick: (MoviesModel.Movie, Int) -> Unit
    ): @Composable LazyItemScope.(Int) -> Unit = { index ->
        val thumb = "https://www.dailymotion.com/thumbnail/video/${movies[index].id}?fields=thumbnail_360_url"
        val title = movies[index].title

        MovieComponents.movieCard(
            imageUrl = thumb,
            title = title,
            onClick = {
                onMovieClick(movies[index], index)
            },
            modifier = Modifier
                .width(120.dp)
                .height(180.dp)
                .padding(start = 8.dp)
                .padding(top = 12.dp)
        )
    }

    /**
     * In each pair, first is a drawable resource ID. Second is the label, which is used as the
     * content description, the click argument and the displayed text.
     */
    fun siteItem(
        items: List<Pair<Int, String>>,
        onItemClick: (String) -> Unit
    ): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(
                        bounded = true,
                        color = colorResource(2131099755).copy(alpha = 0.2f)
                    ),
                    onClick = { onItemClick(items[index].second) }
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Labels equal to "Dailymotion" or "IMDB" get a scaledDp(4) inset that draws their
            // icon smaller inside the same 40-size box. Every other label gets none, and all icons
            // get an extra 4 dp at the top.
            Image(
                painter = painterResource(items[index].first),
                contentDescription = items[index].second,
                modifier = Modifier
                    .size(MathUtil.scaledDp(40))
                    .padding(
                        if (items[index].second == "Dailymotion" || items[index].second == "IMDB") {
                            MathUtil.scaledDp(4)
                        } else {
                            0.dp
                        }
                    )
                    .padding(top = 4.dp),
                contentScale = ContentScale.Fit
            )
            // Long labels are cut to one line and end with an ellipsis, which keeps grid cells the
            // same height.
            Text(
                text = items[index].second,
                modifier = Modifier.padding(top = 8.dp),
                color = colorResource(2131100773),
                fontSize = MathUtil.scaledSp(9),
                fontWeight = FontWeight.W500,
                fontFamily = AppFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
