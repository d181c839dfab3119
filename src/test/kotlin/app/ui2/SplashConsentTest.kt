/*
 * Checks the online splash when a consent form is required. With Wi-Fi reported and a European
 * default time zone, the bar must pause while the consent dialog shows and run on only after its
 * positive button. Consent information is reset before each test so the form appears again, and
 * the time zone is restored afterwards.
 */
package app.ui2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.content.DialogInterface
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.screens.AppStart
import com.google.android.ump.UserMessagingPlatform
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.TimeZone

/** The splash online in an EEA time zone: its bar waits for the consent form, then runs its 60 s. */
@RunWith(AndroidJUnit4::class)
class SplashConsentTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val zone = TimeZone.getDefault()

    @Before fun setUp() {
        AppStart.resetProcessState()
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        // Clears any consent answered by an earlier test in the same process.
        UserMessagingPlatform.getConsentInformation(ctx).reset()
        val cm = ctx.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
    }

    @After fun tearDown() = TimeZone.setDefault(zone)

    @Test fun barWaitsForConsentThenHandsOn() {
        // The later checks pass only if the online splash replaces this offline pace with its own
        // 60 s bar.
        progressMax = 10; splashTimeout.intValue = 4000  // the pace an earlier offline splash in this process left
        val main = AppStart.launch()
        AppStart.pass(rule, 2500)
        val form = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(form.isShowing)
        // Twenty seconds with the form open; the bar must not move during this time.
        AppStart.pass(rule, 20000)                       // the bar stands still while the form is open
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Fifty seconds after consent the route is still splash, which a 4 s bar would have left
        // long before.
        AppStart.pass(rule, 50000)
        assertEquals("splash", AppStart.route(main.get()))
        // The rest of the 60 s bar falls within this 12 s wait, after which the first run goes to
        // the language screen.
        assertEquals("language/en/false", AppStart.waitForRoute(rule, { main.get() }, 12000) { it != "splash" })
    }
}
