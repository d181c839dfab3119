/*
 * Builds the home screen in Compose from two network-backed movie lists held by the injected
 * AppViewModel. HomeScreen reads both states once per composition and asks the view model to fetch
 * again for any section in the error state. It then lays out, in one LazyColumn, an optional grid
 * of source tiles, two horizontally scrolling sections and a Downloads button. The two section
 * composables switch on the NetworkState subtype to show a spinner, the loaded cards or, for the
 * second section only, an error message. Every tap ends in the single onNavigate callback, which
 * receives a plain string.
 */
package app.ui2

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
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.config.isEnabled
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.MoviesModel
import app.ui.compose.SystemBarsColor
import app.ui.compose.screenBackground
import app.ui.compose.sectionBackground
import ib.NetworkState
import qb.appFontFamily
import app.viewmodel.AppViewModel

@Composable
private fun SourcesRow(onSourceClick: (String) -> Unit) {
    // Each pair couples a drawable with a label, and the label is used both as the image content
    // description and as the string handed to onSourceClick, so editing a label changes what the
    // navigation callback receives. Eight entries in four fixed columns make two rows.
    val sources = listOf(
        R.drawable.wo to "WatchOnline",
        R.drawable.dai to "Dailymotion",
        R.drawable.solo to "SolarMovie",
        R.drawable.tblef to "TubiTv",
        R.drawable.tw to "Tumblr",
        R.drawable.imdb to "IMDB",
        R.drawable.f to "Filmzie",
        R.drawable.yesm to "YesMovies"
    )

    // This grid scrolls vertically inside an item of a vertically scrolling LazyColumn, and
    // Compose rejects that nesting without a bounded height, so the fixed 200.dp height must stay.
    // The background comes before the vertical padding in the chain, so the padded band is painted
    // too.
    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(2131100668))
            .padding(vertical = 4.dp)
            .height(200.dp)
            .wrapContentSize(),
        contentPadding = PaddingValues(8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Destructures each Pair into its drawable id and label.
        items(sources) { (icon, name) ->
            Column(
                modifier = Modifier.clickable { onSourceClick(name) },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(painter = painterResource(icon), contentDescription = name)
                Text(text = name, fontSize = 12.sp)
            }
        }
    }
}

/**
 * Material3 Card lays out its children in a column, so the Glide-loaded image sits above a title
 * that is cut to a single line. The caller's modifier is passed straight to the Card, and Glide
 * loads the image from imageUrl asynchronously.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun MovieCard(imageUrl: String, title: String, modifier: Modifier, onClick: () -> Unit) {
    Card(
        onClick = { onClick() },
        modifier = modifier,
        enabled = true,
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = colorResource(2131099752)),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        GlideImage(model = imageUrl, contentDescription = title)
        Text(text = title, maxLines = 1)
    }
}

@Composable
fun HomeScreen(paddingValues: PaddingValues, onNavigate: (String) -> Unit) {
    // isEnabled takes the current Android context, and its result only decides whether the source
    // grid is added below.
    val context = LocalContext.current
    val enabled = isEnabled(context)

    // hiltViewModel returns the instance held by the nearest ViewModelStoreOwner, so
    // recompositions reuse the same view model and its states.
    val viewModel: AppViewModel = hiltViewModel()

    // Reading .value inside composition subscribes HomeScreen to these states, so any change to
    // either one recomposes the whole screen and re-runs the error checks below.
    val shortsState = viewModel.shortsState.value
    val moviesState = viewModel.moviesState.value

    // A section in the error state is requested again on every composition
    if (shortsState is NetworkState.Error) {
        // The two calls differ in URL and in the boolean flag: true for the trending request,
        // false for the recent movies request.
        viewModel.getData(viewModel.trendingVideosUrl, true)
    }
    if (moviesState is NetworkState.Error) {
        viewModel.getData(viewModel.recentMoviesUrl, false)
    }

    SystemBarsColor(2131100668)

    // screenBackground takes a color and the padded, full-size modifier and returns a modifier. A
    // second background is chained after it, so that color draws after whatever screenBackground
    // applies.
    LazyColumn(
        modifier = screenBackground(
            colorResource(2131100668),
            Modifier
                .padding(paddingValues)
                .fillMaxSize()
        ).background(colorResource(2131099700)),
        contentPadding = PaddingValues(bottom = 16.dp),
        verticalArrangement = Arrangement.Top
    ) {
        // When the grid is left out, the sections become the first item of the list.
        if (enabled) {
            item { SourcesRow(onSourceClick = onNavigate) }
        }

        item {
            // The shorts section uses MoviesStateContent, which draws nothing on error, so this
            // section disappears while its state is Error. The trailing lambda runs with a
            // LazyListScope receiver inside the section's LazyRow, so items() adds one MovieCard
            // per movie.
            MoviesStateContent(
                state = shortsState,
                onViewAllClick = { onNavigate("Shorts") }
            ) { movies ->
                items(movies) { movie ->
                    MovieCard(
                        imageUrl = movie.image,
                        title = movie.title,
                        modifier = Modifier,
                        onClick = { onNavigate(movie.title) }
                    )
                }
            }
        }

        // The recent movies section uses SectionStateContent, which keeps its header and shows the
        // error message in red when loading fails.
        item {
            SectionStateContent(
                state = moviesState,
                onViewAllClick = { onNavigate("Movies") }
            ) { movies ->
                items(movies) { movie ->
                    MovieCard(
                        imageUrl = movie.image,
                        title = movie.title,
                        modifier = Modifier,
                        onClick = { onNavigate(movie.title) }
                    )
                }
            }
        }

        // Added last, so the button follows both sections and scrolls with them.
        item { NavigationButton(onNavigate = onNavigate) }
    }
}

@Composable
fun NavigationButton(onNavigate: (String) -> Unit) {
    // Card applies its own shape and color after the passed modifier, so the horizontal and top
    // padding here act as an outer margin around the rounded card.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 12.dp)
            .padding(top = 24.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = colorResource(2131100668)),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        // Sends the fixed string "Downloads" through the same callback that also receives movie
        // titles and source labels, so onNavigate tells them apart only by value.
        TextButton(onClick = { onNavigate("Downloads") }, modifier = Modifier.fillMaxWidth()) {
            Text(text = "Downloads")
        }
    }
}

/**
 * Shows a section whose header text comes from a string resource. Loading gives the header and a
 * LazyRow holding one progress indicator. Success gives the header with a "view all" link and a
 * row filled by content. Error leaves the Column empty.
 */
@Composable
private fun MoviesStateContent(
    state: NetworkState<*>,
    onViewAllClick: () -> Unit,
    content: LazyListScope.(List<MoviesModel.Movie>) -> Unit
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
                        text = stringResource(2131952205),
                        modifier = Modifier.weight(1f),
                        color = colorResource(2131100774),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = appFontFamily
                    )
                }
                LazyRow(
                    modifier = sectionBackground(colorResource(2131099700)),
                    contentPadding = PaddingValues(horizontal = 12.dp)
                ) {
                    item { CircularProgressIndicator() }
                }
            }

            is NetworkState.Success -> {
                // The generic type argument is erased, so this cast checks only that the state is
                // Success, and the data must really be a MoviesModel. A null data or a null list
                // becomes an empty list, which still shows the header with an empty row.
                val movies = (state as NetworkState.Success<MoviesModel>).data?.list ?: emptyList()
                // The title and the Spacer both have weight 1f, so they split whatever width the
                // link leaves. For example, a 360dp row with a 60dp link gives each of them 150dp,
                // and the title's 12dp start padding sits inside its share.
                Row(
                    modifier = Modifier.padding(top = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(2131952205),
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 12.dp),
                        color = colorResource(2131100774),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = appFontFamily,
                        textAlign = TextAlign.Start
                    )
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                    )
                    // Clipping before clickable keeps the ripple inside the rounded shape. The
                    // remembered interaction source survives recompositions, and because the
                    // padding comes after clickable, the padded area is part of the touch target.
                    Text(
                        text = stringResource(2131952521),
                        modifier = Modifier
                            .clip(RoundedCornerShape(12.dp))
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = ripple(color = colorResource(2131099754).copy(alpha = 0.2f)),
                                onClick = { onViewAllClick() }
                            )
                            .padding(horizontal = 12.dp),
                        color = colorResource(2131099754),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = appFontFamily,
                        textDecoration = TextDecoration.Underline,
                        textAlign = TextAlign.End
                    )
                }
                LazyRow(
                    modifier = sectionBackground(colorResource(2131099700)),
                    contentPadding = PaddingValues(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp)
                ) {
                    // Runs the caller's LazyListScope lambda so it can add its items to this row.
                    content(movies)
                }
            }

            is NetworkState.Error -> {
            }
        }
    }
}

/**
 * Works like MoviesStateContent but with a different title resource. Its loaded row has no content
 * padding, and on error it keeps the header and shows the state's message.
 */
@Composable
private fun SectionStateContent(
    state: NetworkState<*>,
    onViewAllClick: () -> Unit,
    content: LazyListScope.(List<MoviesModel.Movie>) -> Unit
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
                    text = stringResource(2131952339),
                    modifier = Modifier.weight(1f),
                    color = colorResource(2131100774),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = appFontFamily
                )
            }
            LazyRow(
                modifier = sectionBackground(colorResource(2131099700)),
                contentPadding = PaddingValues(horizontal = 12.dp)
            ) {
                item { CircularProgressIndicator() }
            }
        }

        is NetworkState.Success -> {
            // Uses the same erased cast and the same fallback to an empty list as
            // MoviesStateContent.
            val movies = (state as NetworkState.Success<MoviesModel>).data?.list ?: emptyList()
            Row(
                modifier = Modifier.padding(top = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(2131952339),
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 12.dp),
                    color = colorResource(2131100774),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = appFontFamily,
                    textAlign = TextAlign.Start
                )
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                )
                Text(
                    text = stringResource(2131952521),
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(color = colorResource(2131099754).copy(alpha = 0.2f)),
                            onClick = { onViewAllClick() }
                        )
                        .padding(horizontal = 12.dp),
                    color = colorResource(2131099754),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = appFontFamily,
                    textDecoration = TextDecoration.Underline,
                    textAlign = TextAlign.End
                )
            }
            // With no contentPadding, the first card sits flush against the section's start edge,
            // unlike the 12dp inset in MoviesStateContent.
            LazyRow(modifier = sectionBackground(colorResource(2131099700))) {
                content(movies)
            }
        }

        is NetworkState.Error -> {
            // Repeats the loading header with the same padding, so the error view keeps the
            // section title in place.
            Row(
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .padding(top = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(2131952339),
                    modifier = Modifier.weight(1f),
                    color = colorResource(2131100774),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = appFontFamily
                )
            }
            // toString on a nullable value returns the text "null", so an Error without a message
            // shows that word in red instead of being hidden.
            Text(
                text = state.message.toString(),
                modifier = Modifier.padding(horizontal = 12.dp),
                color = Color.Red
            )
        }
    }
    }
}
