/*
 * Opens the app past the splash, reaches the settings screen through the top bar's icon, and
 * checks what each row does. The rows covered are dark mode (stored, with the activity recreated),
 * the intents started for rating, sharing and feedback, the privacy dialog, and the round trip
 * through the language screen. A separate test taps home-grid tiles and reads the route each one
 * opens. Routes come from AppStart.route, and started intents are read from the activity's shadow.
 */
package app.ui2

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.detect.MoviesViewModel
import app.screens.AppStart
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog

/** Settings (route "setting", from the main top bar) and the home grid's platform taps. */
@RunWith(AndroidJUnit4::class)
class SettingsTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Before fun setUp() {
        AppStart.resetProcessState()
        // Points the movie API at a local address, so these screens send their movie requests
        // nowhere outside the machine.
        MoviesViewModel.apiBaseUrl = "http://127.0.0.1:9/"
    }

    /**
     * Launches past the splash, opens settings and asserts the route before handing the controller
     * back to the test.
     */
    private fun settings(): ActivityController<MainActivity> {
        val main = AppStart.launch(mapOf("byPassSplash" to true))
        AppStart.pass(rule, 300)
        rule.onNodeWithContentDescription("setting icon").performClick(); AppStart.pass(rule, 300)
        assertEquals("setting", AppStart.route(main.get()))
        return main
    }

    /**
     * Each row tap is followed by 300 ms of app time, so the started intent or the next screen is
     * in place before the assertion.
     */
    private fun row(text: String) {
        rule.onNodeWithText(text).performClick(); AppStart.pass(rule, 300)
    }

    @Test fun darkModeIsStoredAndTheScreenComesBackInIt() {
        val main = settings()
        val first = main.get()
        // onNode demands a single match, so the settings screen's one toggleable node is the dark
        // mode switch.
        rule.onNode(isToggleable()).performClick(); AppStart.pass(rule, 500)
        assertTrue(AppStart.prefs.getBoolean("darkMode", false))
        // Switching the theme recreates the activity, so the controller holds a new instance that
        // is still on the setting route.
        assertNotSame(first, main.get())
        assertTrue(main.get().themeState.value)
        assertEquals("setting", AppStart.route(main.get()))
        // The recreated activity reads the night colours: the settings background and the home screen's.
        assertEquals(0xFF121212.toInt(), main.get().getColor(R.color.background))
        assertEquals(0xFF121212.toInt(), main.get().getColor(R.color.screen_background))
    }

    @Test fun rowsRateShareFeedbackPrivacyAndLanguage() {
        val main = settings()
        row("Rate this app")
        // nextStartedActivity removes the intent it returns, so each row's check sees only the
        // intent that row started.
        assertEquals("market://details?id=" + main.get().packageName, shadowOf(main.get()).nextStartedActivity.dataString)
        row("Share this app")
        val share = shadowOf(main.get()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(main.get().packageName))
        row("Send feedback")
        // Two stars must reach the mail subject, which shows the rating flows from the dialog into
        // the email intent.
        rule.onNodeWithContentDescription("star 2").performClick()
        rule.onNodeWithText("Submit").performClick(); AppStart.pass(rule, 200)
        val mail = shadowOf(main.get()).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("Video Downloader Feedback (2 stars)", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        row("Privacy policy")
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        row("Language")
        // The trailing true marks the language screen as opened from settings; confirming returns
        // to setting rather than going on to the intro.
        assertEquals("language/en/true", AppStart.route(main.get()))
        rule.onNode(hasClickAction() and hasAnySibling(hasText("English")) and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text))
            .performClick(); AppStart.pass(rule, 300)
        assertEquals("setting", AppStart.route(main.get()))
    }

    @Test fun gridTapOpensTheSiteOrItsPageInTheBrowser() {
        val main = AppStart.launch(mapOf("byPassSplash" to true))
        AppStart.pass(rule, 300)
        // Stops the compose clock from advancing on its own, so each route is read at the moment
        // of the click.
        rule.mainClock.autoAdvance = false
        rule.onNodeWithContentDescription("IMDB").performClick()
        assertEquals("browser/https://www.imdb.com/", AppStart.route(main.get()))
        // Pops straight back to home, so the second tile can be tapped without any screen
        // transition.
        AppStart.navController(main.get())!!.popBackStack()
        rule.onNodeWithContentDescription("FACEBOOK").performClick()
        // One tile opens the browser with its URL in the route, while the other opens a website
        // route keyed by the tile's name.
        assertEquals("website/FACEBOOK", AppStart.route(main.get()))
    }
}
