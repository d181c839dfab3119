/*
 * Fans each AdListener2 callback out to every child listener in list order. The children sit in a
 * CopyOnWriteArrayList copied from the constructor argument, so each loop runs over a snapshot and
 * a change to the list during dispatch does not disturb it.
 */
package ads.listener2

import ads.error.AdFormError
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.internal.ads.ds
import com.ironsource.Wh
import java.util.concurrent.CopyOnWriteArrayList

abstract class CompositeAdListener(measurerList: ArrayList<AdListener2>) : AdListener2 {
    protected val listeners = CopyOnWriteArrayList(measurerList)

    override fun onAdViewBound(view: View) {
        listeners.forEach { it.onAdViewBound(view) }
    }

    override fun onViewDetached(view: View) {
        listeners.forEach { it.onViewDetached(view) }
    }

    override fun onViewAttached(view: View, container: ViewGroup) {
        listeners.forEach { it.onViewAttached(view, container) }
    }

    override fun onAdError(error: AdFormError) {
        listeners.forEach { it.onAdError(error) }
    }

    override fun dispatchCompletion(onComplete: Runnable?) {
        // With a non-null onComplete, one object is built from the listener count and a Handler on
        // this thread's looper (the main looper when the thread has none), and every child gets
        // that same object. With null, each child receives null.
        val dispatcher = onComplete?.let {
            ds(listeners.size, Wh(16, this, Handler(Looper.myLooper() ?: Looper.getMainLooper()), onComplete))
        }

        listeners.forEach { it.dispatchCompletion(dispatcher) }
    }

    override fun onClicked() {
        listeners.forEach { it.onClicked() }
    }

    override fun onShown() {
        listeners.forEach { it.onShown() }
    }
}
