/*
 * Builds a movies page in Jetpack Compose: a card holding a fixed grid of source sites on top, a
 * horizontal row of popular movies below it and, for premium users only, a row of trending movies.
 * moviesScreen gets a Hilt MoviesViewModel, reads its two NetworkState values and calls the view
 * model's loaders while a state is Loading. It passes each state to a render function that draws a
 * title with a spinner, a title with a list of cards, or an error. Cards and grid cells handle no
 * taps themselves; they hand them upward through lambdas that reach the onNavigate callback given
 * to moviesScreen.
 */
@file:JvmName("MovieComponents")

package app.ui3

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.net.Uri
import app.detect.MoviesViewModel
import app.theme.appFontFamily
import app.ui.util.SystemBarColor
import app.ui.util.rowBackground
import app.ui.util.screenBackground
import app.util.MediaUtils
import coil.compose.AsyncImage
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.MoviesModel
import free.best.downlaoder.alldownloader.fast.downloader.domain.state.NetworkState
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * Renders the fixed source grid. Tapping an entry opens that site's start page in the browser
 * (ItemClickAction), through onSelect.
 */
@Composable
fun showSourceMenu(
    onSelect: (String) -> Unit
) {
    // Eight pairs of drawable id and label, kept in display order. Each label is shown under its
    // icon and is also the image's content description. With four fixed columns the eight entries
    // fill two rows, so new entries add rows inside the same fixed height.
    val sources = listOf(
        R.drawable.ic_watchonline to "WatchOnline",
        R.drawable.ic_dailymotion to "Dailymotion",
        R.drawable.ic_solarmovie to "SolarMovie",
        R.drawable.ic_tubitv to "TubiTv",
        R.drawable.ic_tumblr to "Tumblr",
        R.drawable.ic_imdb to "IMDB",
        R.drawable.ic_filmzie to "Filmzie",
        R.drawable.ic_yesmovies to "YesMovies"
    )

    // Modifier order matters here. The background comes before the vertical padding and the fixed
    // 200 dp height, so the colour fills the whole padded box, and wrapContentSize then lets the
    // grid sit at its measured size inside that box. The height is fixed because the grid lives in
    // a LazyColumn item, where a vertically scrolling grid cannot take unbounded height.
    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.screen_background), RectangleShape)
            .padding(vertical = 4.dp)
            .height(200.dp)
            .wrapContentSize(),
        contentPadding = PaddingValues(8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Each Pair is split into drawable and label. The click handler is built from the whole
        // list, the cell's index and onSelect, so a new one is made each time a cell composes.
        itemsIndexed(sources) { index, (imageRes, label) ->
            Column(
                modifier = Modifier.clickable(onClick = ItemClickAction(sources, index, onSelect)),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(imageRes),
                    contentDescription = label
                )
                Text(
                    text = label
                )
            }
        }
    }
}

/**
 * Draws one clickable card: an image loaded by Coil from imageUrl with the title below it, since
 * Card lays its content out as a column. The caller's modifier goes to the card unchanged, so size
 * and spacing are up to the caller.
 */
@Composable
fun movieCard(
    imageUrl: String,
    title: String,
    modifier: Modifier,
    onClick: () -> Unit
) {
    Card(
        onClick = { onClick() },
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = colorResource(R.color.movie_card_bg)),
        elevation = CardDefaults.cardElevation(0.dp)
    ) {
        AsyncImage(
            model = imageUrl,
            contentDescription = title
        )
        Text(
            text = title
        )
    }
}

/**
 * Composes the whole page. The premium check runs on each composition of this function, and it
 * only decides whether the trending item is added to the list.
 */
@Composable
fun moviesScreen(
    paddingValues: PaddingValues,
    onNavigate: (String) -> Unit
) {
    val context = LocalContext.current
    val isPremiumUser = MediaUtils.hasPremiumAccess(context)

    // hiltViewModel scopes the view model to the nearest ViewModelStoreOwner, so the same instance
    // and its states persist across recompositions.
    val viewModel: MoviesViewModel = hiltViewModel()
    val moviesState = viewModel.moviesState.value
    val trendingState = viewModel.trendingState.value

    // Request the data again whenever a section falls back to its loading state
    LaunchedEffect(moviesState) {
        // The effect is keyed on the state value and restarts only when that key changes, so a
        // Loading value that stays equal causes no second call. Success and Error do nothing here.
        if (moviesState is NetworkState.Loading) viewModel.getPopularMovies()
    }
    LaunchedEffect(trendingState) {
        // The trending state follows the same rule, and this effect runs even when the trending
        // row is not shown to a non-premium user.
        if (trendingState is NetworkState.Loading) viewModel.getTrendingMovies()
    }

    // Colours the system bars with the same screen background that the grid card uses.
    SystemBarColor(R.color.screen_background)

    // The scaffold padding is part of the Modifier handed to screenBackground, and the page
    // background is added after it. The list content gets only a 16 dp bottom inset, so the last
    // row does not sit flush with the bottom edge.
    LazyColumn(
        modifier = screenBackground(
            colorResource(R.color.screen_background),
            Modifier.padding(paddingValues).fillMaxSize()
        ).background(colorResource(R.color.page_background), RectangleShape),
        contentPadding = PaddingValues(0.dp, 0.dp, 0.dp, 16.dp),
        verticalArrangement = Arrangement.Top
    ) {
        item {
            // The first item is the source grid, whose selections go to the same onNavigate as the
            // movie rows.
            navigationCard(onNavigate)
        }
        item {
            // The View All link of the popular row calls onRetry, which here invokes a
            // NavigationClickAction built from onNavigate and 4. A movie tap builds the player
            // route with the id as one segment and the encoded title as the next. Uri.encode
            // escapes characters such as '/' and spaces, so a title "A/B" becomes "A%2FB" and
            // stays a single route segment.
            renderMoviesState(
                moviesState = moviesState,
                onRetry = { NavigationClickAction(onNavigate, 4).invoke() },
                content = { id, title -> onNavigate("dailymotion_player/$id/" + Uri.encode(title)) }
            )
        }
        // The trending item is added only for premium users. Its action index is 5 instead of 4;
        // its other callbacks match those of the popular row.
        if (isPremiumUser) {
            item {
                renderMoviesStateCompact(
                    state = trendingState,
                    onRetry = { NavigationClickAction(onNavigate, 5).invoke() },
                    content = { id, title -> onNavigate("dailymotion_player/$id/" + Uri.encode(title)) }
                )
            }
        }
    }
}

/**
 * Draws the popular-movies section for one NetworkState. While loading it shows a title and a
 * spinner. On success it shows the title with a View All link, followed by a horizontally
 * scrolling row of cards.
 */
@Composable
fun renderMoviesState(
    moviesState: NetworkState<MoviesModel>,
    onRetry: () -> Unit,
    content: (String, String) -> Unit
) {
    Column {
        when (moviesState) {
            is NetworkState.Loading -> {
                // In the Loading state the whole header row is padded on both sides, while in the
                // Success state only the title's start is padded. Either way, the title begins 12
                // dp from the left edge.
                Row(
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .padding(top = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.popular_movies),
                        modifier = Modifier.weight(1f),
                        color = colorResource(R.color.text_primary_b),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = appFontFamily
                    )
                }
                // The spinner sits in a one-item LazyRow with the same background, so it occupies
                // the place of the card row that later replaces it.
                LazyRow(
                    modifier = rowBackground(colorResource(R.color.page_background)),
                    contentPadding = PaddingValues(horizontal = 12.dp)
                ) {
                    item {
                        CircularProgressIndicator()
                    }
                }
            }

            is NetworkState.Success<*> -> {
                // The when branch matches only Success<*>, so the type argument is cast back here.
                // Null data or a null list gives an empty row, not an error.
                val movies = (moviesState as NetworkState.Success<MoviesModel>).data?.list ?: emptyList()
                // The title and the Spacer both have weight 1. After the View All text is
                // measured, they split the remaining width equally, which pushes the link to the
                // end of the row.
                Row(
                    modifier = Modifier.padding(top = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.popular_movies),
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 12.dp),
                        color = colorResource(R.color.text_primary_b),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = appFontFamily,
                        textAlign = TextAlign.Start
                    )
                    Spacer(
                        Modifier
                            .fillMaxWidth()
                            .weight(1f)
                    )
                    // clip comes before clickable, so the ripple is cut to the 12 dp rounded
                    // shape. padding comes after clickable, so the padded area is part of the
                    // touch target. The interaction source is remembered so it survives
                    // recomposition. The link only calls onRetry, and the caller decides what that
                    // does.
                    Text(
                        text = stringResource(R.string.view_all),
                        modifier = Modifier
                            .clip(RoundedCornerShape(12.dp))
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = ripple(color = colorResource(R.color.primary).copy(alpha = 0.2f)),
                                onClick = { onRetry() }
                            )
                            .padding(horizontal = 12.dp),
                        color = colorResource(R.color.primary),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = appFontFamily,
                        textDecoration = TextDecoration.Underline,
                        textAlign = TextAlign.End
                    )
                }
                LazyRow(
                    modifier = rowBackground(colorResource(R.color.page_background)),
                    contentPadding = PaddingValues(12.dp, 8.dp, 12.dp, 8.dp)
                ) {
                    // Each movie's id gives its thumbnail URL. A tap passes the id and title to
                    // content, and the caller builds the route from them.
                    items(movies) { movie ->
                        movieCard(
                            imageUrl = thumbnailUrl(movie.id),
                            title = movie.title,
                            modifier = Modifier,
                            onClick = { content(movie.id, movie.title) }
                        )
                    }
                }
            }

            is NetworkState.Error -> {
            }
        }
    }
}

/**
 * Wraps the source grid in a full-width card with rounded corners and 24 dp of top spacing.
 * onNavigate is passed straight through as the grid's select callback.
 */
@Composable
fun navigationCard(onNavigate: (String) -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 12.dp)
            .padding(top = 24.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = colorResource(R.color.screen_background)),
        elevation = CardDefaults.cardElevation(0.dp)
    ) {
        showSourceMenu(onNavigate)
    }
}

/**
 * Uses the same layout as renderMoviesState but with the trending title, except for two things:
 * the card row here has no content padding, and an Error state shows the title followed by the
 * error message in red.
 */
@Composable
fun renderMoviesStateCompact(
    state: NetworkState<MoviesModel>,
    onRetry: () -> Unit,
    content: (String, String) -> Unit
) {
    Column {
    when (state) {
        is NetworkState.Loading -> {
            Row(
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .padding(top = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.trending_movies),
                    modifier = Modifier.weight(1f),
                    color = colorResource(R.color.text_primary_b),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = appFontFamily
                )
            }
            LazyRow(
                modifier = rowBackground(colorResource(R.color.page_background)),
                contentPadding = PaddingValues(horizontal = 12.dp)
            ) {
                item {
                    CircularProgressIndicator()
                }
            }
        }

        is NetworkState.Success<*> -> {
            // Applies the same unchecked cast and empty-list fallback as the popular section.
            val movies = (state as NetworkState.Success<MoviesModel>).data?.list ?: emptyList()
            Row(
                modifier = Modifier.padding(top = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.trending_movies),
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 12.dp),
                    color = colorResource(R.color.text_primary_b),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = appFontFamily,
                    textAlign = TextAlign.Start
                )
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                )
                Text(
                    text = stringResource(R.string.view_all),
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(color = colorResource(R.color.primary).copy(alpha = 0.2f)),
                            onClick = { onRetry() }
                        )
                        .padding(horizontal = 12.dp),
                    color = colorResource(R.color.primary),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = appFontFamily,
                    textDecoration = TextDecoration.Underline,
                    textAlign = TextAlign.End
                )
            }
            LazyRow(
                modifier = rowBackground(colorResource(R.color.page_background))
            ) {
                items(movies) { movie ->
                    movieCard(
                        imageUrl = thumbnailUrl(movie.id),
                        title = movie.title,
                        modifier = Modifier,
                        onClick = { content(movie.id, movie.title) }
                    )
                }
            }
        }

        is NetworkState.Error -> {
            Row(
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .padding(top = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.trending_movies),
                    modifier = Modifier.weight(1f),
                    color = colorResource(R.color.text_primary_b),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = appFontFamily
                )
            }
            // message is converted with toString, so a null message appears as the text "null".
            Text(
                text = state.message.toString(),
                modifier = Modifier.padding(horizontal = 12.dp),
                color = Color.Red
            )
        }
    }
    }
}

/** The preview picture of a video of the movie list. */
fun thumbnailUrl(videoId: String): String = "https://www.dailymotion.com/thumbnail/video/$videoId"

/** A movie's card (preview picture and title). */
@Composable
fun MovieCard(movie: MoviesModel.Movie, onClick: () -> Unit) {
    // Passes an empty Modifier, so the card keeps the natural size of its content.
    movieCard(thumbnailUrl(movie.id), movie.title, Modifier, onClick)
}
