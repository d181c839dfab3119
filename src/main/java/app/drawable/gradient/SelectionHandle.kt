/*
 * Packs several unrelated helpers into one class. Each constructor stores a variant number and
 * fills the untyped primary and secondary fields and the flag with objects of its own kind. Each
 * method casts those fields to the types it expects, so a casting method works only on an instance
 * built by the matching constructor; when the stored object is of another type, the cast throws
 * ClassCastException. The flag acts as a one-shot guard in onAdFailedToLoad and unregister, as a
 * platform check in the RectF constructor, and as a plain stored Boolean elsewhere.
 */
package app.drawable.gradient

import Db.k
import De.D0_2
import De.D_2
import De.G_2
import graphics.ColorMath
import a0.j_2
import a0.u_2
import com.google.android.gms.ads.internal.client.zze
import com.google.android.gms.ads.internal.client.zzba
import com.google.android.gms.internal.ads.A5_2
import com.google.android.gms.internal.ads.JF
import com.google.android.gms.internal.ads.Q9_2
import com.google.android.gms.internal.ads.Rw
import com.google.android.gms.internal.ads.Uw
import com.google.android.gms.internal.ads.V9
import com.google.android.gms.internal.ads.jt
import com.google.android.gms.internal.ads.ms
import com.google.android.gms.internal.ads.ns
import com.google.android.gms.internal.ads.zh
import com.google.android.gms.internal.play_billing.W_2
import d.b_2
import e.i_2
import sb.l
import z5.q_2
import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.Shader
import android.os.Build
import android.os.Handler
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor

/** Shared holder whose [flag], [primary] and [secondary] mean different things depending on [variant]. */
class SelectionHandle : InteractionListener, JF {

    /**
     * Every constructor assigns this. toString reads it, and only the value 2 produces the custom
     * text.
     */
    @JvmField
    val variant: Int

    @JvmField
    var secondary: Any? = null

    @JvmField
    var flag: Boolean = false

    @JvmField
    var primary: Any? = null

    constructor(variant: Int) {
        this.variant = variant
    }

    fun cancel() {
        (primary as Fe.e_2).g(CancellationException("onBack cancelled"), true)
        (secondary as D0_2).a(null)
    }

    fun close() {
        (primary as Fe.e_2).p(null)
    }

    /**
     * Compares info.b with info.c: b=3, c=7 gives NOT_CROSSED, b=7, c=3 gives CROSSED, and equal
     * values give COLLAPSED.
     */
    fun crossStatus(): j_2 {
        val info = secondary as k
        val start = info.b
        val end = info.c
        if (start < end) {
            return j_2.NOT_CROSSED
        }
        if (start > end) {
            return j_2.CROSSED
        }
        return j_2.COLLAPSED
    }

    /**
     * Returns the same object as lastInfo, because this holder keeps a single info.
     */
    fun firstInfo(): k {
        return secondary as k
    }

    /**
     * The gradient shader is returned only when flag is set, the shader exists and premultiplied
     * alpha is requested. On API 34 with premultipliedAlpha false, the bitmap shader is returned.
     */
    override fun createShader(premultipliedAlpha: Boolean): Shader {
        if (flag) {
            val shader = secondary as GradientShader?
            if (shader != null && premultipliedAlpha) {
                return shader
            }
        }
        return primary as BitmapShaderCompat
    }

    fun previousSelection(): u_2 {
        return primary as u_2
    }

    fun lastInfo(): k {
        return secondary as k
    }

    /**
     * isStartHandle and isEnabled both read the same flag.
     */
    fun isStartHandle(): Boolean {
        return flag
    }

    fun isEnabled(): Boolean {
        return flag
    }

    fun sendBackEvent(event: b_2) {
        (primary as Fe.e_2).h(event)
    }

    /**
     * Unregisters only while flag is true, then clears it, so calls after the first do nothing;
     * the casts still run before the check.
     */
    fun unregister() {
        val receiver = secondary as z5.a_2
        val context = primary as Context
        if (flag) {
            context.unregisterReceiver(receiver)
            flag = false
        }
    }

    fun reset() {
        flag = false
    }

    /**
     * Returns false only when a previous selection exists, other is given, the flags match and
     * both infos have equal b and c. For example, b=2, c=5 on both sides with equal flags means no
     * recompute.
     */
    fun shouldRecompute(other: SelectionHandle?): Boolean {
        if ((primary as u_2?) != null && other != null && flag == other.flag) {
            val info = secondary as k
            val otherInfo = other.secondary as k
            if (info.b == otherInfo.b && info.c == otherInfo.c) {
                return false
            }
        }
        return true
    }

    /**
     * The flag makes this run once per instance: the first call sets it and later calls return at
     * once. Synchronization keeps two threads from both passing the check.
     */
    @Synchronized
    fun onAdFailedToLoad(errorCode: Int) {
        if (flag) {
            return
        }
        flag = true
        val message = jt.c(errorCode, (primary as ms).a)
        notifyFailure(zze(errorCode, message, "undefined", null, null))
    }

    @Synchronized
    fun notifyFailure(error: zze) {
        val flagKey: Q9_2 = V9.M6
        // The code is 3 when the value read is true and 1 otherwise; the cast to Boolean throws if
        // the value is null or of another type.
        val code = if (true == (zzba.zzc().a(flagKey) as Boolean)) 3 else 1
        val result = ns(code, error)
        (secondary as zh).zzd(result)
    }

    /**
     * Only the variant 2 branch calls crossStatus, so secondary must hold the info there.
     */
    override fun toString(): String {
        return when (variant) {
            2 -> "SingleSelectionLayout(isStartHandle=" + flag + ", crossed=" + crossStatus() + ", info=\n\t" + (secondary as k) + ")"
            else -> super.toString()
        }
    }

    /**
     * Does nothing unless result.zzb() is true. The result is updated before it is passed to the
     * tracker, and tracker.i() follows only when flag is set.
     */
    override fun zza(e: Throwable) {
        val result = secondary as Rw
        if (result.zzb()) {
            val tracker = primary as Uw
            result.a(e)
            result.zzd(false)
            tracker.a(result)
            if (flag) {
                tracker.i()
            }
        }
    }

    /**
     * Unlike zza, this records the result without checking zzb() first.
     */
    override fun zzb(value: Any?) {
        val result = secondary as Rw
        result.zzd(true)
        val tracker = primary as Uw
        tracker.a(result)
        if (flag) {
            tracker.i()
        }
    }

    constructor(tracker: Uw, result: Rw, flag: Boolean) {
        variant = 6
        primary = tracker
        secondary = result
        this.flag = flag
    }

    constructor() {
        variant = 4
        secondary = com.google.android.gms.ads.internal.util.client.zzb.zzb
    }

    /**
     * C() is called only after z, A and B have been read.
     */
    constructor(source: A5_2) {
        variant = 3
        primary = source.z()
        flag = source.A()
        secondary = source.B()
        source.C()
    }

    constructor(errors: jt, request: ms, listener: zh) {
        variant = 5
        primary = request
        secondary = listener
        // Starting false lets the first onAdFailedToLoad call through.
        flag = false
    }

    constructor(value: l, flag: Boolean, attachment: lb.a_2) {
        variant = 9
        secondary = value
        this.flag = flag
        primary = attachment
    }

    /**
     * The task receives this and the context and runs on that executor, so it may run after the
     * constructor returns.
     */
    constructor(context: Context) {
        variant = 4
        val executor: Executor = com.google.android.gms.ads.internal.util.client.zzb.zzb
        secondary = executor
        executor.execute(W_2(this, 16, context))
    }

    constructor(gradient: RectF, colors0: IntArray) {
        variant = 0

        // Each pixel blends colors0[0] with colors0[1], and colors0[2] with colors0[3], by the
        // column fraction. It then blends those two results by the row fraction, so colors0 needs
        // at least four entries.
        val bitmap = try {
            // Width and height are truncated, so a 2.7 by 1.2 rect gives a 2 by 1 bitmap.
            val bmp = Bitmap.createBitmap(gradient.width().toInt(), gradient.height().toInt(), Bitmap.Config.ARGB_8888)
            val premulAlpha = bmp.hasAlpha()

            val sizeG = (gradient.width().toInt()) * (gradient.height().toInt())
            val colors = IntArray(sizeG)
            for (i in 0 until (gradient.height().toInt())){
                // A single row or column uses fraction 0 to avoid dividing by zero; a width of 3
                // gives column fractions 0, 0.5 and 1.
                val fraction_i = if (gradient.height().toInt() == 1) 0f else i.toFloat() / (gradient.height().toInt() - 1)
                for (j in 0 until (gradient.width().toInt())){
                    val fraction_j = if (gradient.width().toInt() == 1) 0f else j.toFloat() / (gradient.width().toInt() - 1)
                    val p = i * (gradient.width().toInt()) + j
                    colors[p] = ColorMath.interpolate(
                        premulAlpha,
                        ColorMath.interpolate(premulAlpha, colors0[0], fraction_j, colors0[1]),
                        fraction_i,
                        ColorMath.interpolate(premulAlpha, colors0[2], fraction_j, colors0[3]),)
                }
            }
            bmp.setPixels(colors, 0, (gradient.width().toInt()), 0, 0,(gradient.width().toInt()), (gradient.height().toInt()))
            bmp
        } catch (e: Throwable) {
            null
        } ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

        // On API 33 and later both shaders are built and createShader can choose between them;
        // earlier versions keep only the bitmap shader.
        flag = Build.VERSION.SDK_INT >= 33

        primary = BitmapShaderCompat(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        secondary = if (flag && Build.VERSION.SDK_INT >= 33) GradientShader(gradient, colors0) else null
    }

    constructor(context: Context, handler: Handler, listener: q_2) {
        variant = 10
        // Keeps the application context rather than the one passed in, and unregister later
        // unregisters the receiver from it.
        primary = context.applicationContext
        secondary = z5.a_2(this, handler, listener)
    }

    constructor(scope: D_2, flag: Boolean, onBack: Function2<*, *, *>, callback: i_2) {
        variant = 7
        this.flag = flag
        // cancel, close and sendBackEvent cast primary to Fe.e_2, and cancel also casts secondary
        // to D0_2.
        primary = N7.b_2.b(-2, 4, Fe.a_2.SUSPEND)
        secondary = G_2.A(scope, null, null, A3.c_2(callback, onBack, this, null, 11), 3)
    }

    constructor(flag: Boolean, previousSelection: u_2, info: k) {
        // toString and crossStatus rely on the previous selection and info stored by this variant.
        variant = 2
        this.flag = flag
        primary = previousSelection
        secondary = info
    }
}
