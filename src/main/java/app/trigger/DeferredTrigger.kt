/*
 * Holds an enabled flag and pushes changes to it through two handler fields while active. The
 * first constructor builds an application-context holder and sets both handler fields from
 * clock.m, one for the given looper and one for the main looper. notifyChange then posts work to
 * them.
 */
package app.trigger

import android.content.Context
import android.os.Looper
import com.google.android.gms.internal.ads.KG
import com.google.android.gms.internal.ads.Kv
import com.google.android.gms.internal.ads.Pw
import com.google.android.gms.internal.ads.dx
import com.google.android.gms.internal.ads.gl
import com.google.android.gms.internal.ads.go
import java.util.concurrent.atomic.AtomicBoolean
import task.DelayedHideTask

class DeferredTrigger {

    @JvmField
    val appContextHolder: Any?
    @JvmField
    val backgroundHandler: Any?
    @JvmField
    val mainHandler: Any?
    @JvmField
    var active = false
    @JvmField
    var enabled = false

    constructor(context: Context, looper: Looper, clock: KG) {
        appContextHolder = gl(context.applicationContext, 7)
        this.backgroundHandler = clock.m(looper, null)
        this.mainHandler = clock.m(Looper.getMainLooper(), null)
    }

    /**
     * Enables or disables the trigger.
     *
     * @param value Whether the trigger should be enabled.
     */
    public final fun setEnabled(value: Boolean) {
        // Repeated calls with the same value do nothing. While inactive, the flag changes silently
        // with no notification.
        if (enabled != value) {
            enabled = value
            if (active) {
                notifyChange(true, value)
            }
        }
    }

    fun notifyChange(first: Boolean, second: Boolean) {
        val backgroundHandler = this.backgroundHandler as Kv
        // Only when both flags are true is the work posted straight to the background handler,
        // with no timeout.
        val allowed = first && second

        if (allowed) {
            backgroundHandler.g(dx(this, first, second))
            return
        }
        // Otherwise a timeout task runs on the main handler one second after the background update is posted.
        val timedOut: AtomicBoolean = AtomicBoolean(true)
        val mainHandler = this.mainHandler as Kv
        val timeoutTask = go(9, this, timedOut)
        mainHandler.a.postDelayed(timeoutTask, 1000L)
        backgroundHandler.g(Pw(this, timedOut, first, second))
    }

    constructor(context: Context, name: String?, callback: DelayedHideTask, active: Boolean, enabled: Boolean) {
        appContextHolder = context
        this.backgroundHandler = name
        this.mainHandler = callback
        this.active = active
        this.enabled = enabled
    }
}
