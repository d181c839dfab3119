package support

import android.widget.EdgeEffect
import androidx.recyclerview.widget.RecyclerView

/** Edge effect of the older lists; kind 0 (language list): the plain glow on every edge. */
class ListEdgeEffectFactory(private val kind: Int) : RecyclerView.EdgeEffectFactory() {

    override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect = EdgeEffect(view.context)
}
