/*
 * Holds a modifier, label text and click callback and, when invoked as a composable lambda, draws
 * one of three AdBannerViews actions with them: kind 0 draws a link, kind 1 a button, and any
 * other kind a card. The composer passed in is forwarded unchanged and the Integer argument is not
 * read. Each view's flags come from ComposeFlags.update applied to a fixed constant for that
 * branch.
 */
package app.ads2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import runtime.ComposeContext;
import runtime.ComposeFlags;

import ui.UiModifier;

public final class ActionInvoker implements Function2<ComposeContext, Integer, Unit> {
    public final int kind;
    public final UiModifier modifier;
    public final String text;
    public final Function0<Unit> onClick;

    public ActionInvoker(UiModifier modifier, String text, Function0<Unit> onClick, int flags, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.text = text;
        this.onClick = onClick;
    }

	@Override
    public Unit invoke(ComposeContext composer, Integer num) {
        ComposeContext composer2 = composer;
        // Any kind other than 0 or 1, negative values included, falls through to the card branch.
        switch (kind) {
            case 0:
                int flags = ComposeFlags.update(385);
                UiModifier modifier = this.modifier;
                String str = text;
                Function0<Unit> function0 = onClick;
                AdBannerViews.ActionLink(modifier, str, function0, composer2, flags);
                return Unit.a;
            case 1:
                // The button branch passes a different constant to ComposeFlags.update than the
                // link and card branches do.
                int flags2 = ComposeFlags.update(7);
                UiModifier modifier2 = this.modifier;
                String str2 = text;
                Function0<Unit> function02 = onClick;
                AdBannerViews.ActionButton(modifier2, str2, function02, composer2, flags2);
                return Unit.a;
            default:
                int flags3 = ComposeFlags.update(385);
                UiModifier modifier3 = this.modifier;
                String str3 = text;
                Function0<Unit> function03 = onClick;
                AdBannerViews.ActionCard(modifier3, str3, function03, composer2, flags3);
                return Unit.a;
        }
    }
}
