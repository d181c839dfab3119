package carousel

import android.view.View
import android.view.ViewGroup

/**
 * The older premium screen's feature carousel (a scrolling row of cards): each card drawn at
 * [scaleFactor] of its size, and a tap on a card handed to the listener.
 */
class CarouselController private constructor(private val cards: ViewGroup) {

    var scaleFactor: Float = 1f
        set(value) {
            field = value
            for (i in 0 until cards.childCount) {
                cards.getChildAt(i).scaleX = value
                cards.getChildAt(i).scaleY = value
            }
        }

    fun setListener(listener: View.OnClickListener) {
        for (i in 0 until cards.childCount) cards.getChildAt(i).setOnClickListener(listener)
    }

    companion object {
        /** The controller of [carousel]'s row of cards (its only child). */
        @JvmStatic
        fun attach(carousel: ViewGroup): CarouselController = CarouselController(carousel.getChildAt(0) as ViewGroup)
    }
}
