// Stand-in for an obfuscated Compose star-rating-bar library (not served): draws a row of stars; a tap sets the rating.
package V9

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Star style: [a] outlined, [b] filled. */
enum class k { a, b }

/** Bar settings: [a] star size in dp, [b] number of stars, [c] active colour, [d] inactive colour, [e] style. */
class b_2 {
    @JvmField var a: Int = 24
    @JvmField var b: Int = 5
    var c: Color = Color(0xFFFFC700)
    var d: Color = Color(0x33000000)
    @JvmField var e: k = k.b
}

/** The rating bar: star i (1-based) is active while i <= value; tapping it reports i through both callbacks. */
@Composable
fun b(value: Float, modifier: Modifier?, config: b_2, onValueChange: (Float) -> Unit, onRatingChanged: (Float) -> Unit) {
    Row(modifier = modifier ?: Modifier) {
        for (i in 1..config.b) {
            Icon(
                imageVector = Icons.Filled.Star,
                contentDescription = "star $i",
                tint = if (i <= value) config.c else config.d,
                modifier = Modifier.size(config.a.dp).clickable {
                    onValueChange(i.toFloat())
                    onRatingChanged(i.toFloat())
                },
            )
        }
    }
}
