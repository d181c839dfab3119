/*
 * Acts as a no-argument supplier whose kind, fixed at construction, selects what invoke returns.
 * The result can be Unit, a freshly built whole-word Regex, the result of a static factory call,
 * the current time in milliseconds, a random UUID string, a fixed message, or null. The supplier
 * keeps no cache, so each call recomputes its value.
 */
package app.ads2;

import app.coroutines.ComposeHelper;

import com.ironsource.J9_2;
import com.ironsource.T_2;
import com.ironsource.k3_2;
import com.ironsource.ke_2;
import com.ironsource.ve_2;

import events.EventHolder;

import shared.MultiHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import jsbridge.JsCommandRegistry;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.Regex;

import runtime.ComposeState2;
import runtime.ViewState;

import theme.ThemeHolder;

import validation.LinkValidator;

public final class ConstantSupplier implements Function0<Object> {
    public final int kind;

    public ConstantSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return Unit.a;
            case 1:
                return Unit.a;
            case 2:
                // Base words plus the words of up to 5 characters from the other two lists, as one whole-word pattern.
                List list = LinkValidator.primaryWords;
                ArrayList shortSecondary = new ArrayList();
                for (Object word : LinkValidator.secondaryWords) {
                    // The cut-off is inclusive: a five-character word is kept and a six-character
                    // word is dropped.
                    if (((String) word).length() <= 5) {
                        shortSecondary.add(word);
                    }
                }
                List combined = CollectionsKt.plus(list, shortSecondary);
                ArrayList shortTertiary = new ArrayList();
                for (Object word : LinkValidator.tertiaryWords) {
                    if (((String) word).length() <= 5) {
                        shortTertiary.add(word);
                    }
                }
                List allWords = CollectionsKt.plus(combined, shortTertiary);
                // The lookbehind and lookahead forbid a letter or digit of any script directly
                // before or after a match, so a listed word embedded inside a longer word or
                // number does not match. Every call compiles a new Regex.
                return new Regex(ComposeHelper.concat("(?<![\\p{L}\\p{N}])(", CollectionsKt.m(CollectionsKt.g(allWords), "|", null, null, new MultiHandler(19), 30), ")(?![\\p{L}\\p{N}])"));
            case 3:
                return J9_2.c();
            case 4:
                return T_2.i();
            case 5:
                return T_2.j();
            case 6:
                return T_2.k();
            case 7:
                return T_2.h();
            case 8:
                return T_2.l();
            case 9:
                return T_2.m();
            case 10:
                return k3_2.e();
            case 11:
                return k3_2.d();
            case 12:
                return ke_2.c();
            case 13:
                // The time is boxed as a Long because invoke returns Object.
                return Long.valueOf(System.currentTimeMillis());
            case 14:
                return ve_2.d();
            case 15:
                return Unit.a;
            case 16:
                // Each call yields a new random id.
                String str = UUID.randomUUID().toString();
                return str;
            case 17:
                ViewState viewState = EventHolder.local;
                return null;
            case 18:
                CopyOnWriteArrayList copyOnWriteArrayList = JsCommandRegistry.commands;
                // Returns a fixed message string; the command list read above does not change the
                // result.
                return "handleJsCommand not found";
            default:
                ComposeState2 composeState2 = ThemeHolder.local;
                return null;
        }
    }
}
