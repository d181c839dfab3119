/*
 * Supplies one lazily created value per kind. invoke switches on the kind fixed at construction
 * and returns a fresh state object, list or builder, a constant, null or Unit, or performs a side
 * effect. Kind 3 throws instead of returning, and kinds 16 and 17 mark an ad loading state as
 * FAILED. Kind 24 builds a word-boundary Regex from the lists held by AdultContentDetector. Any
 * kind outside 0 to 28 falls to default and yields Unit.
 */
package app.dispatch;

import android.util.Log;

import ads.NativeAdComposables;
import content.filter.AdultContentDetector;
import content.filter.WordTransform;
import fb.LoadState;
import jsbridge.JsCommandHandlers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.text.Regex;

public final class DefaultsFactory implements Function0 {

    /**
     * Chosen once in the constructor; each invoke on the same instance takes the same branch.
     */
    public final int kind;

    public DefaultsFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                g0.u_2 compositionLocal = CompositionLocals.local;
                return LocalValues.fallback;
            case 1:
                return new SdkConfigState();
            case 2:
                return new CounterState(0);
            case 3:
                // Calling this factory is treated as an error, so kind 3 never yields a value.
                throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");
            case 4:
                // Kinds 4 to 9 each build a new ArrayList per call, so no two callers share a
                // list.
                return new ArrayList<>();
            case 5:
                return new ArrayList<>();
            case 6:
                return new ArrayList<>();
            case 7:
                return new ArrayList<>();
            case 8:
                return new ArrayList<>();
            case 9:
                return new ArrayList<>();
            case 10:
                float threshold = C.L_2.a;
                return Boolean.TRUE;
            case 11:
                return new vf.I_2();
            case 12:
                g0.u_2 lifecycleLocal = D2.a_2.a;
                return null;
            case 13:
                return null;
            case 14:
                return new I.B_2(0, 0);
            case 15:
                return Unit.a;
            case 16:
                g0.m0_2 fullScreenState = NativeAdComposables.fullScreenLoadingState;

                // The state is set before the log line, so the logged value reads FAILED.
                fullScreenState.setValue(LoadState.FAILED);
                Log.d("dgfhhjkjlkl", "loadFullScreenNativeAd: 4 fullScreenNativeAdState: " + fullScreenState.getValue());
                return Unit.a;
            case 17:
                NativeAdComposables.nativeLoadingState.setValue(LoadState.FAILED);
                return Unit.a;
            case 18:
                return new J.y_2(0, 0);
            case 19:
                return new androidx.lifecycle.V_2();
            case 20:
                C2.e_2 factoryBuilder = new C2.e_2(0);
                G2.C_2 initializer = new G2.C_2(20);
                factoryBuilder.a(Reflection.getOrCreateKotlinClass(J2.b_2.class), initializer);
                return factoryBuilder.b();
            case 21:
                return Unit.a;
            case 22:
                return Unit.a;
            case 23:
                CopyOnWriteArrayList handlers = JsCommandHandlers.handlers;
                return "handleJsCommand not found";
            case 24:
                // Builds one pattern matching any listed word as a whole token.
                List words = AdultContentDetector.adultWords;
                Iterable phrases = AdultContentDetector.adultPhrases;
                // Only phrases of at most five characters join the pattern; a six-character phrase
                // is skipped.
                ArrayList shortPhrases = new ArrayList<>();

                for (Object phrase : phrases) {
                    if (((String) phrase).length() <= 5) {
                        shortPhrases.add(phrase);
                    }
                }

                // Words go in with no length limit; only phrases and domain keywords are filtered.
                List combined = CollectionsKt.plus(words, shortPhrases);
                Iterable domainKeywords = AdultContentDetector.adultDomainKeywords;
                ArrayList shortKeywords = new ArrayList<>();

                for (Object keyword : domainKeywords) {
                    if (((String) keyword).length() <= 5) {
                        shortKeywords.add(keyword);
                    }
                }

                List allTerms = CollectionsKt.plus(combined, shortKeywords);
                // The terms pass through CollectionsKt.g and CollectionsKt.m with a "|" argument
                // and a WordTransform, and sit between a lookbehind and a lookahead that reject an
                // adjacent letter or digit, so a term "abc" inside "xabc" fails the lookbehind.
                return new Regex(ConfigUtils.concat3("(?<![\\p{L}\\p{N}])(",
                        CollectionsKt.m(CollectionsKt.g(allTerms), "|", null, null, new WordTransform(0), 30),
                        ")(?![\\p{L}\\p{N}])"));
            case 25:
                return new D0.Y_2(D0.F_2.c(1308617531));
            case 26:
                g0.Y0_2 staticLocal = P.s_2.a;
                return null;
            case 27:
                return new u1.j_2(0L);
            case 28:
                return new u1.j_2(0L);
            default:
                return Unit.a;
        }
    }

    public DefaultsFactory(int kind, Object unused) {
        this.kind = kind;
    }
}
