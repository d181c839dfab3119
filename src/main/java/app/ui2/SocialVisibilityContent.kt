/*
 * Supplies the content of an animated-visibility block: a Material 3 Button 37 sdp tall, with 8
 * percent rounded corners and two resource colours. Its click runs a PagerAction of kind 1 built
 * from the coroutine scope and the pager state. That action is cached in the composer and rebuilt
 * only when the scope or pagerState change.
 */
package app.ui2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import app.ui.compose.invokeComposable
import free.best.downlaoder.alldownloader.fast.downloader.R
import ir.kaaveh.sdpcompose.sdp
import kotlinx.coroutines.CoroutineScope

class SocialVisibilityContent(@JvmField val scope: CoroutineScope, @JvmField val pagerState: PagerState) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(o1: AnimatedVisibilityScope, composer: Composer, o3: Int) {
        invokeComposable(composer) {
            val shape = RoundedCornerShape(8)
            val colors = ButtonDefaults.buttonColors(colorResource(R.color.m3_ref_palette_grey_variant95), colorResource(R.color.text_secondary_b))
            val height = 37.sdp
            // The decompiled row weight has no effect inside AnimatedVisibility's own layout.
            val sized = Modifier.height(height)
            val scope = this.scope
            // changedInstance compares scope by identity, while changed compares pagerState by
            // equality; a change in either replaces the cached action.
            val scopeChanged = composer.changedInstance(scope)
            val pagerState = this.pagerState
            val changed = scopeChanged or composer.changed(pagerState)
            var onClick = composer.rememberedValue()
            if (changed || onClick === Composer.Empty) {
                onClick = PagerAction(1, pagerState, scope)
                composer.updateRememberedValue(onClick)
            }
            // The cast to () -> Unit holds as long as PagerAction implements a no-argument
            // function, and the button's label comes from SocialComponents.secondaryButtonContent.
            Button(onClick as () -> Unit, sized, shape = shape, colors = colors, content = SocialComponents.secondaryButtonContent)
        }
    }
}
