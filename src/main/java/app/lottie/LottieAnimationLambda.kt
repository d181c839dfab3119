/*
 * Stores every argument of one LottieAnimation call so that the Compose runtime can run that same
 * call again later as a (Composer, Int) restart block.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.lottie

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.airbnb.lottie.LottieComposition
import ui.LottieAnimation

/**
 * invoke ignores its force argument; it ORs 1 into the first changed mask and passes both masks
 * through updateChangedFlags before calling.
 */
class LottieAnimationLambda(
    val composition: LottieComposition,
    val modifier: Modifier,
    val isPlaying: Boolean,
    val speed: Float,
    val restart: Boolean,
    val changed: Int,
    val changed1: Int,
    val default: Int,
) : (Composer, Int) -> Unit {
    // Recomposes the animation with the arguments it was first called with.
    override fun invoke(composer: Composer, force: Int) =
        LottieAnimation(
            composition,
            modifier,
            isPlaying,
            speed,
            restart,
            composer,
            updateChangedFlags(changed or 1),
            updateChangedFlags(changed1),
            default
        )
}
