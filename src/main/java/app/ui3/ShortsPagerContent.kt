/*
 * Builds a how-to card as ConstraintLayout content: a horizontal pager of step pages, a page
 * indicator below it and a row of buttons. Unlike ShortsItemContent, invoke only runs Content, and
 * Content itself writes trigger and resets the scope. The shared pagerState ties the parts
 * together: the pager moves it, the indicator and the overlay read currentPage, and the main
 * button's click action holds it along with scope and onRetry.
 */
package app.ui3

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.compose.runtime.currentComposer
import app.compose.helpers.AppHelpers.PageIndicator
import app.constraints.RefConstraint
import app.dimens.scaledDp
import app.ui2.ClickAction as ShortsClickAction
import app.ui2.SocialVisibilityContent as OverlayContent
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.WebsiteName as ShortsFeed
import kotlinx.coroutines.CoroutineScope

/**
 * The how-to card (named after shorts by the renaming pass): a pager of the site's step pages
 * ([items] is the site, [showLoading] the dark theme), its page indicator and a button row whose
 * main button turns the page and then runs [onRetry]; the content of a ConstraintLayout.
 */
@Suppress("UNCHECKED_CAST")
class ShortsPagerContent(
    private val trigger: MutableState<Unit>,
    private val animationScope: ConstraintLayoutScope,
    private val onRefresh: () -> Unit,
    private val pagerState: PagerState,
    private val items: ShortsFeed,
    private val showLoading: Boolean,
    private val scope: CoroutineScope,
    private val onRetry: () -> Unit
) : Function2<Composer, Int, Unit> {

    /**
     * Created once per instance so invoke always forwards to the same Content call.
     */
    private val body: @Composable () -> Unit = { Content() }

    /**
     * When the low two bits of p2 are 2 and the composer is skipping, the group is skipped and
     * Content, with its trigger write and reset, does not run.
     */
    override fun invoke(composer: Composer, p2: Int) {
        if ((p2 and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // A composable lambda compiles to a (Composer, Int) function, so the layout body runs on this composer.
            @Suppress("UNCHECKED_CAST")
            (body as (Composer, Int) -> Unit).invoke(composer, 0)
        }
    }

    @Composable
    private fun Content() {
        // In Content's own restart scope, so a page change that recomposes Content alone writes them too.
        trigger.value = Unit
        // Must come before createRefs, or references from the previous pass would stay registered
        // in the scope.
        animationScope.reset()
        with(animationScope) {
            // The pager is constrained on indicatorRef and the indicator on controlsRef, so each
            // element is placed relative to the next one down.
            val (pagerRef, indicatorRef, controlsRef) = createRefs()

            // A new WebsiteStepPage is created for each page as it composes and is invoked with
            // the pager scope and the page index.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxWidth()
                    .constrainAs(pagerRef, remember(indicatorRef) { RefConstraint(indicatorRef, 7) })
            ) { page ->
                WebsiteStepPage(items, showLoading).invoke(this, page)
            }

            Box(
                modifier = Modifier.padding(bottom = scaledDp(4))
                    .constrainAs(indicatorRef, remember(controlsRef) { RefConstraint(controlsRef, 8) })
            ) {
                // Reading pagerState.currentPage here recomposes the indicator when the page
                // settles on a new index.
                PageIndicator(pagerState.currentPage, 2)
            }

            // When the overlay appears or leaves, animateContentSize makes the row's size change
            // over 300 ms instead of jumping.
            Row(
                modifier = Modifier.constrainAs(controlsRef, ShortsLambdas.controlsRowConstraint)
                    .fillMaxWidth()
                    .padding(horizontal = scaledDp(12))
                    .padding(top = scaledDp(24))
                    .animateContentSize(tween(300)),
                horizontalArrangement = Arrangement.spacedBy(scaledDp(12))
            ) {
                // Shown only on page index 1, the second page; on page 0 the weighted button below
                // has the row to itself.
                AnimatedVisibility(
                    visible = pagerState.currentPage == 1,
                    enter = fadeIn() + slideInHorizontally(initialOffsetX = ShortsLambdas.slideInOffset),
                    exit = fadeOut() + slideOutHorizontally(targetOffsetX = ShortsLambdas.slideOutOffset)
                ) {
                    // Called as a plain function, so the AnimatedVisibility scope and
                    // currentComposer are passed in by hand.
                    OverlayContent(scope, pagerState).invoke(this, currentComposer, 0)
                }

                // Keyed on all three inputs, so a new onRetry from the caller replaces the action
                // instead of keeping the old one.
                val onClick = remember(pagerState, scope, onRetry) { ShortsClickAction(0, pagerState, scope, onRetry) as () -> Unit }
                // Weight 1f gives the button all width left after the overlay and the 12-unit
                // spacing, for example the whole row on page 0.
                Button(
                    onClick = onClick,
                    modifier = Modifier.height(scaledDp(37)).weight(1f),
                    shape = RoundedCornerShape(scaledDp(8)),
                    colors = ButtonDefaults.buttonColors(
                        colorResource(R.color.primary),
                        colorResource(R.color.on_primary),
                        colorResource(R.color.button_disabled),
                        colorResource(R.color.content_on_background)
                    )
                ) {
                    PagerButtonContent(pagerState)
                }
            }
        }
    }
}
