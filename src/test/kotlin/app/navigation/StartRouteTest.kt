/*
 * Drives the real launch from LauncherActivity through MainActivity and checks where the
 * navigation graph lands: the splash, the language screen, the intro pages, home and the paywall.
 * Each test first resets process-wide flags, then reads the route, the stored preferences and the
 * current activity through the AppStart helpers. Time moves only through AppStart.pass and
 * waitForRoute, which advance the compose clock and the main looper together. The splash timings
 * checked here are therefore app time, not wall time.
 */
package app.navigation

import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.test.onFirst
import app.compose.helpers.AppHelpers
import app.screens.AppStart
import states.FlowType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/** The splash, the start route it hands on to (PreloadCoroutine kind 2), the language screen and the intro. */
@RunWith(AndroidJUnit4::class)
class StartRouteTest {
    /**
     * The rule is empty because AppStart launches the activities itself; the rule only supplies
     * the clock and the node queries.
     */
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * Captured at construction so that tearDown can undo any change a language choice makes to the
     * default locale.
     */
    private val locale = Locale.getDefault()

    @Before fun setUp() {
        // Robolectric keeps statics from one test to the next, so the splash pace, flow type and
        // session flags are put back before each launch.
        AppStart.resetProcessState()
        // Offline: the splash fills its bar in 4 s instead of 60 s.
        val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        // With no default network and no active network info, the splash takes its offline path,
        // which has the short bar.
        shadowOf(cm).setDefaultNetworkActive(false)
        shadowOf(cm).setActiveNetworkInfo(null)
    }

    @After fun tearDown() = Locale.setDefault(locale)

    /** The language screen's confirm icon: the clickable without text beside the chosen language's name. */
    private fun checkIcon(name: String) =
        hasClickAction() and hasAnySibling(hasText(name)) and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)

    /**
     * Polls for up to 8000 ms of app time, which covers the offline splash's setup and its 4 s
     * bar, and returns the first route after the splash.
     */
    private fun splashEnds(main: () -> android.app.Activity) = AppStart.waitForRoute(rule, main, 8000) { it != "splash" }

    @Test fun firstRunGoesToLanguageAfterFourSecondSplash() {
        val main = AppStart.launch()
        assertEquals("splash", AppStart.route(main.get()))
        // Five seconds in, the splash still shows: with 2 s of setup plus a 4 s bar it cannot end
        // before about 6000 ms.
        AppStart.pass(rule, 5000)
        assertEquals("splash", AppStart.route(main.get()))
        // 2 s of setup at the normal pace, then 4 s for a full bar offline.
        assertEquals("language/en/false", AppStart.waitForRoute(rule, { main.get() }, 1500) { it != "splash" })
        // The default of 1 means a missing key fails the check, so reading 2 shows the count was
        // stored during this run.
        assertEquals(2, AppStart.prefs.getInt("splashCount", 1))
    }

    @Test fun chosenLanguageIsStoredAndAppliedThenIntro() {
        val main = AppStart.launch()
        splashEnds { main.get() }
        val first = main.get()
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("French"))
        rule.onNodeWithText("French").performClick()
        // Tapping the name only selects the language; the confirm icon beside it is what stores
        // and applies it.
        rule.onNode(checkIcon("French")).performClick()
        AppStart.pass(rule, 500)
        assertEquals("fr", AppStart.prefs.getString("lang", null))
        assertEquals("French", AppStart.prefs.getString("langName", null))
        // Applying the language recreates MainActivity, so the controller now returns a different
        // instance.
        assertNotSame(first, main.get())
        assertEquals("fr", main.get().resources.configuration.locales[0].language)
        assertEquals("onBoarding", AppStart.route(main.get()))
        rule.onNodeWithText("Passer").assertExists()   // the intro's "Skip" in French
    }

    @Test fun savedLanguageCanBeChangedOnTheLanguageScreen() {
        AppStart.prefs.edit().putString("lang", "en").commit()
        val main = AppStart.launch()
        splashEnds { main.get() }
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("French"))
        rule.onNodeWithText("French").performClick()
        // The recreate between selecting and confirming checks that the selection survives a
        // configuration change before anything is stored.
        main.recreate(); AppStart.pass(rule, 500)   // e.g. a rotation: the screen composes anew and keeps the choice
        rule.onNode(checkIcon("French")).performClick()
        AppStart.pass(rule, 500)
        assertEquals("fr", AppStart.prefs.getString("lang", null))
    }

    @Test fun introEndsAtHomeAndLaterRunsStartThere() {
        AppStart.prefs.edit().putString("lang", "en").commit()
        val main = AppStart.launch()
        splashEnds { main.get() }
        rule.onNode(checkIcon("English")).performClick()
        AppStart.pass(rule, 300)
        assertEquals("onBoarding", AppStart.route(main.get()))
        rule.onNodeWithText("Next").performClick(); AppStart.pass(rule, 1000)
        rule.onNodeWithText("Download in HD").assertExists()   // page 2's own text (its id is also the player's "Fill")
        rule.onNodeWithText("Next").performClick(); AppStart.pass(rule, 1000)
        rule.onNodeWithText("Start").performClick(); AppStart.pass(rule, 1000)
        assertEquals("home", AppStart.route(main.get()))
        assertFalse(AppStart.prefs.getBoolean("isFirstSession", true))
        // Takes this activity through to destroy, so the next launch starts anew from the stored
        // preferences with isFirstSession false.
        main.pause().stop().destroy()

        val again = AppStart.launch()
        // With the intro finished, the splash now hands on to home instead of the language screen.
        assertEquals("home", splashEnds { again.get() })
    }

    @Test fun premiumFlowOpensThePaywallFirstAndItsCloseGoesHome() {
        // Set after setUp has reset the flow to INTRO but before launch, so the start route sees
        // the premium flow.
        AppHelpers.flowType = FlowType.PREMIUM
        val main = AppStart.launch()
        assertEquals("premium", splashEnds { main.get() })
        // The paywall's close control is taken as the first button that carries no text; the
        // labelled buttons lead elsewhere.
        rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text))
            .onFirst().performClick()
        AppStart.pass(rule, 300)
        assertEquals("home", AppStart.route(main.get()))
    }
}
