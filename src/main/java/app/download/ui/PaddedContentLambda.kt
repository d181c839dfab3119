/*
 * Fills padded content slots for two screens, chosen by kind: a file info sheet and a settings
 * page. Five captured values (p1–p5) carry each screen's data and callbacks, and invoke receives
 * the scope or padding, the composer and a flags integer. The settings branch caches three
 * handlers through composer.L and h0 and passes them on to SettingsContent.
 */
package app.download.ui

import G.a0_2
import android.content.Context
import app.callbacks.CallbackWrapper
import app.handlers.ContextStateHandler
import app.handlers.StateSetter
import app.ui2.SettingsScreenKt
import g0.I_2
import g0.d0_2
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

/**
 * Single Function3 whose branches read the captured values under different types, so each kind
 * needs its values passed in the order its branch casts them.
 */
@Suppress("UNCHECKED_CAST")
class PaddedContentLambda : Function3<Any?, Any?, Any?, Unit> {
    @JvmField
    val kind: Int
    @JvmField
    val p1: Any?
    @JvmField
    val p2: Any?
    @JvmField
    val p3: Any?
    @JvmField
    val p4: Any?
    @JvmField
    val p5: Any?

    constructor(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, kind: Int) {
        this.kind = kind
        this.p1 = p1
        this.p2 = p2
        this.p3 = p3
        this.p4 = p4
        this.p5 = p5
    }

    /**
     * Kind 0 expects four strings followed by a dismiss callback; any other kind expects a
     * Context, a callback and three d0_2 holders.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Unit {
        when (kind) {
            0 -> {
                val message = this.p1 as String
                val detail = this.p2 as String
                val url = this.p3 as String
                val dismissLabel = this.p4 as String
                val onDismiss = this.p5 as Function0<Unit>
                val sheetScope = p1 as G.v_2
                val composer = p2 as I_2
                val flags = p3 as Int
                // Mask 17 tests bits 1 and 16. Flags 16 gives 16, so the test fails and only
                // composer.R runs.
                if (composer.O(flags and 1, (flags and 17) != 16)) {
                    FileInfoSheetKt.showFileInfo(message, detail, url, dismissLabel, onDismiss, composer, 0)
                } else {
                    composer.R()
                }
            }
            else -> {
                val context = this.p1 as Context
                val onGoToBrowser = this.p2 as Function1<Any?, Unit>
                val selectedKey = this.p3 as d0_2
                val themeKey = this.p4 as d0_2
                val bgKey = this.p5 as d0_2
                val padding = p1 as a0_2
                val composer = p2 as I_2
                var flags = (p3 as Int)
                // When bits 2 and 4 are both clear, bit 4 or bit 2 is set depending on
                // composer.f(padding).
                if ((flags and 6) == 0) {
                    flags = flags or (if (composer.f(padding)) 4 else 2)
                }
                if (composer.O(flags and 1, (flags and 19) != 18)) {
                    // selectedKey.value must hold a Boolean, otherwise this cast throws.
                    val currentKey = selectedKey.value as Boolean
                    val contextChanged = composer.h(context)
                    var onToggle = composer.L()
                    val empty = g0.l.a
                    // Each handler is remembered and rebuilt only when what it captures changes
                    if (contextChanged || onToggle === empty) {
                        onToggle = ContextStateHandler(22, context, themeKey, selectedKey)
                        composer.h0(onToggle)
                    }
                    val toggleHandler = onToggle as Function1<Any?, Unit>
                    val browserChanged = composer.f(onGoToBrowser)
                    var onBrowser = composer.L()
                    if (browserChanged || onBrowser === empty) {
                        onBrowser = CallbackWrapper(onGoToBrowser, 24)
                        composer.h0(onBrowser)
                    }
                    val browserHandler = onBrowser as Function1<Any?, Unit>
                    // The background handler depends on no change check, so it is built once and
                    // then reused.
                    var bgHandler = composer.L()
                    if (bgHandler === empty) {
                        bgHandler = StateSetter(bgKey, 23)
                        composer.h0(bgHandler)
                    }
                    // Bits 2 and 4 are shifted into the 16/32 range and 0x30000 is added. For
                    // example, flags 4 gives 32 | 0x30000 = 0x30020, and flags 2 gives 0x30010.
                    SettingsScreenKt.SettingsContent(context, padding, currentKey, toggleHandler, browserHandler, bgHandler as Function1<Any?, Unit>, composer,
                        ((flags shl 3) and 112) or 0x30000)
                } else {
                    composer.R()
                }
            }
        }
    }
}
