package app.screens

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.tooling.CompositionData
import androidx.compose.runtime.tooling.CompositionGroup
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.navigation.NavHostController
import androidx.test.core.app.ApplicationProvider
import app.compose.helpers.AppHelpers
import states.FlowType
import app.ui2.loadingVisible
import app.ui2.progressMax
import app.ui2.splashTimeout
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.LauncherActivity
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Starts the program as a user does (LauncherActivity -> MainActivity) and reads where its NavHost stands. */
object AppStart {
    val prefs get() = ApplicationProvider.getApplicationContext<android.app.Application>()
        .getSharedPreferences("vidmyVideoDownloaderPreference", 0)

    /** Process-wide flags that Robolectric keeps from one test to the next. */
    fun resetProcessState() {
        loadingVisible.value = false
        progressMax = 100
        splashTimeout.intValue = 60000
        AppHelpers.isFirstSessionFlow = false
        AppHelpers.premiumLaunch = false
        AppHelpers.flowType = FlowType.INTRO
    }

    /** LauncherActivity, then the MainActivity it starts (with [extras] added to its intent). */
    fun launch(extras: Map<String, Boolean> = emptyMap()): ActivityController<MainActivity> {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val next = shadowOf(app).nextStartedActivity
        extras.forEach { (k, v) -> next.putExtra(k, v) }
        return Robolectric.buildActivity(MainActivity::class.java, next).setup()
    }

    /** Lets [ms] milliseconds pass on both the main looper and the compose clock. */
    fun pass(rule: ComposeTestRule, ms: Long, step: Long = 50) {
        var left = ms
        while (left > 0) {
            rule.mainClock.advanceTimeBy(step)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            left -= step
        }
        rule.waitForIdle()
    }

    /** Waits (up to [maxMs] of app time) until the current route satisfies [done]. */
    fun waitForRoute(rule: ComposeTestRule, activity: () -> Activity, maxMs: Long, done: (String?) -> Boolean): String? {
        var waited = 0L
        while (waited < maxMs) {
            val route = route(activity())
            if (done(route)) return route
            pass(rule, 100)
            waited += 100
            if (waited % 1000 == 0L) Thread.sleep(20)
        }
        return route(activity())
    }

    /** The current route with its arguments filled in, e.g. "language/en/false". */
    fun route(activity: Activity): String? {
        val entry = navController(activity)?.currentBackStackEntry ?: return null
        var route = entry.destination.route ?: return null
        entry.arguments?.let { args -> args.keySet().forEach { route = route.replace("{$it}", args.get(it).toString()) } }
        return route
    }

    /** The NavHostController that MainActivity's root content remembers, read from its composition. */
    fun navController(activity: Activity): NavHostController? {
        val view = find(activity.window.decorView) { it.javaClass.name == "androidx.compose.ui.platform.AndroidComposeView" } ?: return null
        val wrapped = view.getTag(androidx.compose.ui.R.id.wrapped_composition_tag) ?: return null
        val original = wrapped.javaClass.getDeclaredField("original").apply { isAccessible = true }.get(wrapped)
        val table = original.javaClass.getDeclaredField("slotTable").apply { isAccessible = true }.get(original) as CompositionData
        return search(table.compositionGroups)
    }

    private fun search(groups: Iterable<CompositionGroup>): NavHostController? {
        for (g in groups) {
            g.data.firstOrNull { it is NavHostController }?.let { return it as NavHostController }
            search(g.compositionGroups)?.let { return it }
        }
        return null
    }

    private fun find(v: View, pred: (View) -> Boolean): View? {
        if (pred(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), pred)?.let { return it }
        return null
    }
}
