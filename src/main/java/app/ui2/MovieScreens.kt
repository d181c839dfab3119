/*
 * Shows either shorts or movies, chosen by isShortsSelected, inside a Scaffold with a top bar.
 * MoviesScreen builds the Scaffold and passes its padding, the view model and a click handler to
 * MoviesContent. MoviesContent picks one NetworkState from the view model and branches on it.
 * While loading, it shows a looping Lottie animation. On success, it shows a two-column grid with
 * one card per item.
 */
package app.ui2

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
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.dimens.scaledDp
import app.ui.compose.ComposeUiHelpers
import app.viewmodel.AppViewModel
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.MoviesModel
import free.best.downlaoder.alldownloader.fast.downloader.domain.state.NetworkState

/**
 * The view model defaults to one obtained through hiltViewModel, so callers normally pass only the
 * flag and onNavigate.
 */
@Composable
fun MoviesScreen(isShortsSelected: Boolean, viewModel: AppViewModel = hiltViewModel(), onNavigate: (String) -> Unit) {
    ComposeUiHelpers.ApplyScreenColor(R.color.material_background_color)

    // The content lambda passes only the route on to onNavigate and drops the Boolean that a card
    // click supplies.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.material_background_color)),
        topBar = { MoviesTopBar(onNavigate, isShortsSelected) },
        contentColor = colorResource(R.color.margin_clr),
    ) { paddingValues ->
        MoviesContent(paddingValues, viewModel, isShortsSelected) { route, _ -> onNavigate(route) }
    }
}

@Composable
fun MoviesContent(paddingValues: PaddingValues, viewModel: AppViewModel, isShortsSelected: Boolean, onMovieItemClicked: (String, Boolean) -> Unit) {
    // Both states are read on every composition, although only one of them is displayed.
    val shortsState = viewModel.shortsState.value
    val moviesState = viewModel.moviesState.value

    // When isShortsSelected flips, the branches below are driven by the other state with no other
    // change here.
    val currentState = if (isShortsSelected) shortsState else moviesState

    when (currentState) {
        is NetworkState.Loading -> Box(
            modifier = Modifier
                .padding(top = paddingValues.calculateTopPadding())
                .fillMaxSize()
                .padding(top = scaledDp(12))
                .windowInsetsPadding(WindowInsets.navigationBars),
            contentAlignment = Alignment.Center
        ) {
            // The asset loads asynchronously, and the delegated composition stays null until it is
            // ready, so nothing is drawn at first.
            val composition by rememberLottieComposition(LottieCompositionSpec.Asset("loading.json"))
            // IterateForever keeps the animation looping for as long as the Loading branch stays
            // composed.
            LottieAnimation(
                composition = composition,
                modifier = Modifier.size(50.dp),
                isPlaying = true,
                iterations = LottieConstants.IterateForever
            )
        }
        is NetworkState.Error -> {
        }
        is NetworkState.Success -> {
            // The cast is unchecked for the generic type. A null data or a null list falls back to
            // an empty list, so the grid renders empty rather than failing.
            val movies = (currentState as NetworkState.Success<MoviesModel>).data?.list ?: emptyList()
            // The column count is fixed at two whatever the screen width, and scaledDp(8) spacing
            // applies between both rows and columns.
            val columns = GridCells.Fixed(2)
            LazyVerticalGrid(
                columns = columns,
                modifier = ComposeUiHelpers.gradientBackground(
                    colorResource(R.color.material_background_color),
                    Modifier.padding(top = paddingValues.calculateTopPadding())
                )
                    .fillMaxSize()
                    .background(colorResource(R.color.material_background_color))
                    .padding(horizontal = scaledDp(8)),
                contentPadding = PaddingValues(
                    vertical = scaledDp(8)
                ),
                verticalArrangement = Arrangement.spacedBy(scaledDp(8)),
                horizontalArrangement = Arrangement.spacedBy(scaledDp(8))
            ) {
                // Each movie gets exactly one card, and the click callback is handed through
                // unchanged.
                items(movies) { movie ->
                    MoviesCard(movie = movie, onMovieItemClicked = onMovieItemClicked)
                }
            }
        }
    }
}
