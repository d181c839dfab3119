/*
 * Checks three routes of the app's navigation graph: the settings screen's entry animation, the
 * video intro pager, and the how-to card's two pages with its exit to home. Each test resets
 * process state and starts the app past the splash through AppStart, then reaches a route by
 * clicking or by calling navigate directly.
 */
package app.background

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.detect.MoviesViewModel
import app.screens.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The first commit's route table (NavHostGraph): a route's own transition, the video intro and the how-to card on their routes. */
@RunWith(AndroidJUnit4::class)
class NavHostGraphTest {
    /**
     * An empty rule, because AppStart launches the activity itself; the rule only attaches to the
     * compose content that appears.
     */
    @get:Rule val rule = createEmptyComposeRule()

    @Before fun setUp() {
        // Clears state left by a previous test in the same process before each launch.
        AppStart.resetProcessState()
        // Points the model's API at a loopback address so that no test sends requests off the
        // machine.
        MoviesViewModel.apiBaseUrl = "http://127.0.0.1:9/"
    }

    /**
     * Opens with byPassSplash true, then lets 300 ms pass so the home screen is composed.
     */
    private fun home() = AppStart.launch(mapOf("byPassSplash" to true)).also { AppStart.pass(rule, 300) }

    @Test fun settingsSlidesInFromTheEnd() {
        home()
        // With auto-advance off, the clock moves only on advanceTimeBy, so a frame in the middle
        // of the transition can be measured.
        rule.mainClock.autoAdvance = false
        rule.onNodeWithContentDescription("setting icon").performClick()
        rule.mainClock.advanceTimeBy(100)
        // Sampled 100 ms in, then after 2000 ms; a larger first x means the screen moved leftward
        // to its rest position.
        val moving = rule.onNodeWithText("Rate this app").fetchSemanticsNode().positionInRoot.x
        rule.mainClock.advanceTimeBy(2000)
        val settled = rule.onNodeWithText("Rate this app").fetchSemanticsNode().positionInRoot.x
        assertTrue("$moving > $settled", moving > settled)
    }

    @Test fun videoOnBoardingShowsTheIntroPager() {
        val main = home()
        AppStart.navController(main.get())!!.navigate("videoOnBoarding"); AppStart.pass(rule, 1000)
        rule.onNodeWithText("Next").assertExists()
        rule.onNodeWithText("Rate this app").assertDoesNotExist()
    }

    @Test fun howToCardTurnsItsPagesThenGoesBack() {
        val main = home()
        // The route takes an argument; INVALID still shows the card's first page.
        AppStart.navController(main.get())!!.navigate("howToDownload/INVALID"); AppStart.pass(rule, 1000)
        rule.onNodeWithText("Copy the link of the video").assertExists()
        // The first page has no Back button.
        rule.onNodeWithText("Back").assertDoesNotExist()
        rule.onNodeWithText("How to download").performClick(); AppStart.pass(rule, 1000)
        rule.onNodeWithText("Paste it in the app and download").assertIsDisplayed()
        rule.onNodeWithText("Back").performClick(); AppStart.pass(rule, 1000)
        rule.onNodeWithText("Copy the link of the video").assertIsDisplayed()
        rule.onNodeWithText("How to download").performClick(); AppStart.pass(rule, 1000)
        // Paste link on the second page ends on the home route.
        rule.onNodeWithText("Paste link").performClick(); AppStart.pass(rule, 1000)
        assertEquals("home", AppStart.route(main.get()))
    }
}
