package app.ui3

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstrainScope
import app.theme.AppFonts
import free.best.downlaoder.alldownloader.fast.downloader.R
import ir.kaaveh.sdpcompose.ssp

/** Constraint blocks and slide offsets without captures, shared by the how-to card and the shorts page. */
object ShortsLambdas {
    /** The how-to card's button row, at the bottom. */
    val controlsRowConstraint: ConstrainScope.() -> Unit = { bottom.linkTo(parent.bottom) }

    /** The back button slides in from the start and out to it. */
    val slideInOffset: (Int) -> Int = { -it }
    val slideOutOffset: (Int) -> Int = { -it }

    /** A shorts page's play/pause icon, in the middle. */
    val playPauseConstraint: ConstrainScope.() -> Unit = { centerTo(parent) }

    /** A shorts page's progress bar, along the bottom. */
    val progressConstraint: ConstrainScope.() -> Unit = { bottom.linkTo(parent.bottom) }
}

/** The how-to card's main button word: "How to download" on the first page, "Paste link" on the second. */
@Composable
fun PagerButtonContent(pagerState: PagerState) {
    Text(stringResource(if (pagerState.currentPage == 1) R.string.paste_link_b else R.string.how_to_download_b), fontSize = 12.ssp, fontFamily = AppFonts.primary)
}
