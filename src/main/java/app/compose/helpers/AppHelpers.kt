package app.compose.helpers

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import free.best.downlaoder.alldownloader.fast.downloader.R
import states.FlowType

/** Shared screen helpers of the Compose UI: system bar colours, buttons, page dots and the first-run flow. */
object AppHelpers {
    /** True while the first-session flow (language, intro, paywall) is running; routeToStartScreen follows [flowType] then. */
    @JvmStatic
    var isFirstSessionFlow: Boolean = false

    /**
     * Set when the launch flow opens the paywall (PreloadCoroutine, the language screen): the
     * first-session flow is on and its paywall has been shown.
     */
    @JvmStatic
    var premiumLaunch: Boolean = false
        set(value) {
            field = value
            if (value) isFirstSessionFlow = true
        }

    /** The first-run flow; INTRO (language, onboarding, then home) unless set otherwise. */
    @JvmStatic
    @get:JvmName("currentFlowType")
    var flowType: FlowType = FlowType.INTRO

    @JvmStatic
    fun getFlowType(): FlowType = flowType

    @JvmStatic
    fun getLaunchType(): FlowType = flowType

    /** The route a later session starts on. */
    @JvmStatic
    fun getStartRoute(): String = "home"

    /** The screen after the intro or paywall of the first run. */
    @JvmStatic
    fun getStartScreen(isFirstSession: Boolean): String = "home"

    @JvmStatic
    fun navigate(activity: Activity, screen: String, onNavigate: (String) -> Unit) {
        if (!activity.isFinishing) onNavigate(screen)
    }

    /**
     * The PREMIUM/IAP flow's step: the paywall when the flow has not shown it yet (after the intro),
     * else (the paywall is being closed) the flow ends on the start screen.
     */
    @JvmStatic
    fun showPremium(activity: Activity, onNavigate: (String) -> Unit) {
        if (premiumLaunch) {
            premiumLaunch = false
            isFirstSessionFlow = false
            navigate(activity, getStartScreen(true), onNavigate)
        } else {
            premiumLaunch = true
            navigate(activity, "premium", onNavigate)
        }
    }

    @Composable
    fun StatusBarColor(colorId: Int) {
        SystemBarsColor(colorId, 0)
    }

    /** Paints the status bar with colour [statusColorId], and the navigation bar with [navColorId] when that is not 0. */
    @Suppress("DEPRECATION")
    @Composable
    fun SystemBarsColor(statusColorId: Int, navColorId: Int) {
        val status = colorResource(statusColorId).toArgb()
        val nav = if (navColorId != 0) colorResource(navColorId).toArgb() else null
        val activity = LocalContext.current as? Activity
        SideEffect {
            activity?.window?.let { window ->
                window.statusBarColor = status
                if (nav != null) window.navigationBarColor = nav
            }
        }
    }

    @Composable
    fun SystemBarsEffect() {
        SystemBarsColor(R.color.paywall_background, R.color.paywall_background)
    }

    fun surfaceModifier(color: Color, modifier: Modifier): Modifier = modifier.background(color)

    /** One dot per page; the current one in the primary colour. */
    @Composable
    fun PageIndicator(current: Int, count: Int) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            repeat(count) { index ->
                Box(
                    Modifier
                        .padding(horizontal = 3.dp)
                        .size(if (index == current) 10.dp else 7.dp)
                        .background(
                            if (index == current) colorResource(R.color.primary) else colorResource(R.color.text_secondary_b),
                            CircleShape
                        )
                )
            }
        }
    }

    @Composable
    fun AppButton(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        colors: ButtonColors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.primary), contentColor = Color.White),
        shape: Shape = RoundedCornerShape(10.dp),
        content: @Composable RowScope.() -> Unit
    ) {
        Button(onClick = onClick, modifier = modifier, colors = colors, shape = shape, content = content)
    }
}

@Composable
fun StatusBarColor(colorId: Int) = AppHelpers.StatusBarColor(colorId)

@Composable
fun AppActionButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    colors: ButtonColors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.primary), contentColor = Color.White),
    content: @Composable RowScope.() -> Unit
) = AppHelpers.AppButton(onClick, modifier, colors, RoundedCornerShape(10.dp), content)

/** The home tab's one-line URL/search field; the keyboard's Go key runs [onSearch]. */
@Composable
fun UrlInputField(
    modifier: Modifier,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    onSearch: () -> Unit,
    placeholder: String,
    leadingIcon: Painter
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        singleLine = true,
        placeholder = { Text(placeholder) },
        leadingIcon = { Icon(leadingIcon, contentDescription = null) },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Go),
        keyboardActions = KeyboardActions(onGo = { onSearch() }),
        shape = RoundedCornerShape(10.dp)
    )
}
