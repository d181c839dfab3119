/*
 * Provides one Function0 whose single invoke picks a branch by kind and casts arg to the type that
 * branch expects. Some branches turn arg into a new value, such as a float, a serial descriptor, a
 * DAO, an iterator, an input connection or a message string. Other branches perform a side effect
 * on arg and return Unit. A kind paired with an arg of the wrong type fails with
 * ClassCastException at the cast. Any kind not matched by an earlier branch reaches the final
 * branch, which treats arg as a SelectionState.
 */
package app.scroll

import android.app.ActivityOptions
import android.app.PendingIntent
import android.app.RemoteAction
import android.os.Build
import android.util.Log
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.activity.ComponentActivity
import app.coroutines.SwitchLambda
import app.data.db.PurchaseDao
import app.descriptor.ContextDescriptor
import app.descriptor.GeneratedDescriptor
import app.descriptor.OpenPolymorphicKind
import app.descriptor.UnitPrimitive
import app.descriptor.internal.DescriptorBuilder
import app.descriptors.SerialDescriptors
import app.flows.ModelMapper
import app.flows.ModelSource
import app.geometry.ColorProvider
import app.geometry.Offset
import app.layout.LayoutNodes2
import app.media2.InputConfig
import app.media2.MultiRoleHolder
import app.media2.TextState
import app.options.ActivityOptionsHelper
import app.resource.Closeable2
import app.selection.SelectionState
import app.serial.PolymorphicScope
import app.serial.UnitScope
import app.sheet.SheetState
import app.slider.SliderState
import app.state.IntMutableState
import app.time.TimeRange
import shared.TimeUtils
import app.toggle.ToggleState
import app.unit.Duration
import app.unit.DurationHolder
import app.unit.DurationValue
import app.viewstate.ViewState
import com.obbetor.iap.billing.helper.billingPrefernces.PurchaseDatabase_Impl
import com.ironsource.K2_2
import com.ironsource.ic
import com.ironsource.p6_2
import measurement.flags.InstallReferrerListener
import ui.compose.AnnotatedTextData

/**
 * Both kind and arg are fixed at construction, so an instance runs the same branch with the same
 * input every time it is invoked.
 */
class DispatchingFunction0(val kind: Int, val arg: Any?) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        // Takes the source, maps it through ModelMapper, and casts the mapped value to
        // PaddingScreenWrapper.
        0 -> (arg as ModelSource).source().let(ModelMapper::map) as PaddingScreenWrapper
        1 -> ((arg as SliderState).value as Number).toFloat()
        2 -> arg as ColorProvider
        // Scales an integer percentage to a fraction, for example 75 becomes 0.75f.
        3 -> (arg as IntMutableState).value / 100f
        4 -> with(arg as SheetState) {
            // Passes the inverse of the current expanded flag to onToggle; the branch yields Unit
            // rather than the new state.
            onToggle(!expanded)
            Unit
        }
        5 -> (arg as PolymorphicScope).let {
            // Builds a polymorphic descriptor with no type parameters, using SwitchLambda(13, it)
            // to fill in its elements, and pairs it with the scope's serializers module.
            ContextDescriptor(
                SerialDescriptors.buildDescriptor(
                    "kotlinx.serialization.Polymorphic",
                    OpenPolymorphicKind,
                    emptyArray(),
                    SwitchLambda(13, it)
                ),
                it.serializersModule
            )
        }

        6 -> PurchaseDao(arg as PurchaseDatabase_Impl)
        7 -> arg as AnnotatedTextData
        // Packs start, flag and index into one value through TimeUtils.pack, then wraps the packed
        // value in DurationValue.
        8 -> (arg as TimeRange).let { TimeUtils.pack(it.start, it.flag, it.index) }
            .let { DurationValue(it) }

        9 -> (arg as Duration).raw().let { DurationHolder(it) }
        // Builds the descriptor from the generated descriptor and its own type parameter
        // descriptors.
        10 -> (arg as GeneratedDescriptor).let { DescriptorBuilder.build(it, it.typeParameterDescriptors) }
        11 -> with(arg as Runnable) { run() }
        12 -> (arg as UnitScope).let {
            // Builds the Unit descriptor with no type parameters, using SwitchLambda(18, it) as
            // its builder.
            SerialDescriptors.buildDescriptor(
                "kotlin.Unit",
                UnitPrimitive,
                emptyArray(),
                SwitchLambda(18, it)
            )
        }

        13 -> (arg as InstallReferrerListener).open(":memory:")
        14 -> (arg as ViewState).x()
        15 -> {
            (arg as Closeable2).close()
            Unit
        }
        // Sends the RemoteAction's PendingIntent, with a different path for API 34 and above.
        16 -> with((arg as RemoteAction).actionIntent) {
            // From API 34 the intent is sent with an options bundle shaped by
            // ActivityOptionsHelper, and a CanceledException is only logged.
            if (Build.VERSION.SDK_INT >= 34) {
                try {
                    send(ActivityOptionsHelper.configure(ActivityOptions.makeBasic()).toBundle())
                } catch (e: PendingIntent.CanceledException) {
                    Log.e(
                        "TextClassification",
                        "error sending pendingIntent: " + this + " error: " + e
                    )
                }
            } else {
                // Below API 34, send() is called without options and catches nothing, so a
                // CanceledException reaches the caller of invoke.
                send()
            }
            Unit
        }

        17 -> {
            LayoutNodes2.attach(arg as TextState)
            Unit
        }
        // Gets the input method service from the context of the holder's first element, which must
        // be a View.
        18 -> ((arg as MultiRoleHolder).first as View).context
            .getSystemService("input_method") as InputMethodManager

        // Passing false makes the connection a dummy, not a full editor, on the configured view.
        19 -> BaseInputConnection((arg as InputConfig).view, false)
        // Flips the Boolean held in the observer; if the value is not a Boolean, the cast throws.
        20 -> with(arg as ToggleState) { mutableStateObserver.value = !(mutableStateObserver.value as Boolean) }
        // Branches 21 through 23 each pass arg to a static method of its own class and return that
        // method's result.
        21 -> K2_2.P(arg as K2_2)
        22 -> ic.M(arg as ic)
        23 -> p6_2.U(arg as p6_2)
        24 -> {
            (arg as ComponentActivity).reportFullyDrawn()
            Unit
        }
        25 -> (arg as Array<*>).iterator()
        26 -> (arg as Iterable<*>).iterator()
        // Branches 27 and 28 return only a formatted message built from the exception's toString;
        // nothing is logged or thrown here.
        27 -> with(arg as Throwable) {
            "Exception during showing MraidActivity: $this"
        }

        28 -> with(arg as Exception) {
            "Exception during showing MraidInterstitial in MraidActivity: $this"
        }

        else -> (arg as SelectionState).let {
            // Reads the selected Offset as its packed Long form.
            val packed = (it.selected.value as Offset).packedValue
            // 9205357640488583168L is the packed "unspecified" marker.
            val isSpecified = (packed != 9205357640488583168L && !Offset.isUnspecified(packed))
            if (isSpecified) {
                // Reads selected.value a second time before converting, and yields null when the
                // offset is unspecified.
                it.converter.convert((it.selected.value as Offset).packedValue)
            } else {
                null
            }
        }
    }
}
