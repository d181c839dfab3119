/*
 * A composable lambda that captures everything renderNativeAd needs: the modifier, kept in the
 * field adLoader, plus the view model, the native ad, the enabled flag, and the changed and
 * defaults bit sets. On each invocation it replays that call with the composer it is given.
 */
package app.ads2;

import com.google.android.gms.ads.nativead.NativeAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import runtime.ComposeContext;
import runtime.ComposeFlags;

import ui.UiModifier;

public final class NativeAdComposer implements Function2<ComposeContext, Integer, Unit> {
    public final UiModifier adLoader;

    public final AdViewModel viewModel;

    public final NativeAd nativeAd;

    public final boolean enabled;

    public final int changed;

    public final int defaults;

    public NativeAdComposer(UiModifier modifier, AdViewModel adViewModel, NativeAd nativeAd, boolean enabled, int changed, int defaults) {
        this.adLoader = modifier;
        this.viewModel = adViewModel;
        this.nativeAd = nativeAd;
        this.enabled = enabled;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Unit invoke(ComposeContext composer, Integer num) {
        // ORs 1 into the stored changed bits before the update, so the low bit is always set
        // whatever value changed held.
        int flags = ComposeFlags.update(this.changed | 1);
        NativeAdHelper.renderNativeAd(this.adLoader, this.viewModel, this.nativeAd, this.enabled, composer, flags, this.defaults);
        return Unit.a;
    }
}
