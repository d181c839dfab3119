/*
 * Builds the popular-movies screen. HomeScreen sets the status bar colour and wraps MoviesTopBar
 * and MoviesContent in a Scaffold. MoviesContent requests the movies while their state is Loading,
 * schedules a delayed retry on Error and sends clicks to the player route. MoviesList reads either
 * the movies or the trending state. It shows a looping animation while loading, a two-column grid
 * of MovieCard on success and nothing on error.
 */
@file:JvmName("MovieScreens")

package app.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import android.net.Uri
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.compose.helpers.StatusBarColor
import app.detect.MoviesViewModel
import app.theme.appFontFamily
import app.ui.util.screenBackground
import free.best.downlaoder.alldownloader.fast.downloader.R
import ir.kaaveh.sdpcompose.sdp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.MoviesModel
import free.best.downlaoder.alldownloader.fast.downloader.domain.state.NetworkState

/**
 * useMainContent set to true reads moviesState, and false reads trendingState; the rest of the
 * drawing is the same for both.
 */
@Composable
fun MoviesList(
    paddingValues: PaddingValues,
    viewModel: MoviesViewModel,
    useMainContent: Boolean,
    onMovieItemClicked: (String, String) -> Unit
) {
    val currentState = if (useMainContent) {
        viewModel.moviesState.value
    } else {
        viewModel.trendingState.value
    }

    // Error draws nothing here; for the movies list, MoviesContent retries after a pause.
    when (val state = currentState) {
        is NetworkState.Loading -> {
            Box(
                modifier = Modifier
                    .padding(top = paddingValues.calculateTopPadding())
                    .fillMaxSize()
                    .padding(top = 12.sdp)
                    .windowInsetsPadding(WindowInsets.navigationBars),
                contentAlignment = Alignment.Center
            ) {
                // The composition is null until the asset is parsed, so the animation can appear a
                // moment after the box.
                val composition = rememberLottieComposition(LottieCompositionSpec.Asset("loading.json")).value
                LottieAnimation(
                    composition = composition,
                    modifier = Modifier.size(50.dp),
                    isPlaying = true,
                    iterations = LottieConstants.IterateForever
                )
            }
        }

        is NetworkState.Success -> {
            // A null payload falls back to an empty list, which gives an empty grid; a payload of
            // another type would make this cast throw.
            val data = state.data as MoviesModel?
            val list = data?.list ?: listOf()
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = screenBackground(
                    colorResource(R.color.screen_background),
                    Modifier.padding(top = paddingValues.calculateTopPadding())
                )
                    .fillMaxSize()
                    .background(colorResource(R.color.screen_background))
                    .padding(horizontal = 8.sdp),
                contentPadding = PaddingValues(vertical = 8.sdp),
                verticalArrangement = Arrangement.spacedBy(8.sdp),
                horizontalArrangement = Arrangement.spacedBy(8.sdp)
            ) {
                // Each card gets its own ItemClickAction in mode 0, which passes that movie's id
                // and title to onMovieItemClicked.
                items(list.size) { index ->
                    MovieCard(list[index], ItemClickAction(onMovieItemClicked, list, index, 0))
                }
            }
        }

        is NetworkState.Error -> {
        }
    }
}

@Composable
fun HomeScreen(
    darkTheme: Boolean,
    viewModel: MoviesViewModel = hiltViewModel(),
    onNavigate: (String) -> Unit
) {
    StatusBarColor(R.color.screen_background)
    // The content receives the Scaffold's inner padding, and MoviesList applies its top value so
    // the grid and spinner start below MoviesTopBar.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.screen_background)),
        topBar = { MoviesTopBar(onNavigate, darkTheme) },
        contentColor = colorResource(R.color.primary)
    ) { paddingValues ->
        MoviesContent(paddingValues, viewModel, darkTheme, onNavigate)
    }
}

/** The "view all" screen's bar: back and the list's title. */
@Composable
fun MoviesTopBar(onNavigate: (String) -> Unit, darkTheme: Boolean) {
    Row(
        modifier = Modifier.background(colorResource(R.color.screen_background)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The back button sends the route string "back" through the same onNavigate callback used
        // for other routes.
        IconButton(onClick = { onNavigate("back") }) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "back", tint = colorResource(R.color.text_primary_b))
        }
        Text(
            text = stringResource(R.string.popular_movies),
            color = colorResource(R.color.text_primary_b),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = appFontFamily
        )
    }
}

/** All popular movies; a movie opens its preview, and a failed load is retried after a pause (DelayedUrlLoader). */
@Composable
fun MoviesContent(paddingValues: PaddingValues, viewModel: MoviesViewModel, darkTheme: Boolean, onNavigate: (String) -> Unit) {
    val state = viewModel.moviesState.value
    // The effect is keyed on the state value, so each new value cancels the previous run,
    // including a pending retry delay, and starts a new one.
    LaunchedEffect(state) {
        // Loading triggers the fetch. If that ends in Error, the relaunched effect passes the
        // Error to DelayedUrlLoader, which reloads moviesUrl five seconds later.
        if (state is NetworkState.Loading) viewModel.getPopularMovies()
        DelayedUrlLoader(state, viewModel, 0).invoke(this)
    }
    // The title is encoded so that characters such as a slash or a space do not break the route;
    // for example, "A/B C" becomes "A%2FB%20C".
    MoviesList(paddingValues, viewModel, true) { id, title ->
        onNavigate("dailymotion_player/$id/" + Uri.encode(title))
    }
}
