/*
 * Defers one call as a Runnable: six Object slots and an opcode are fixed at construction, and run
 * forwards the slots to one static method or callback, cast to the types that target expects.
 * Opcode 0 sends five strings to the WebViewCallbacks download handler, 1 to 4 reach mediation
 * methods, and every other value reaches the banner method on com.ironsource.mediationsdk.j_2. The
 * two typed constructors fix opcodes 2 and 3 and put their arguments in the slots that run reads
 * back for that opcode. A slot of the wrong type fails with ClassCastException only when run
 * executes, not at construction.
 */
package app.browser;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.impl.i5_2;
import com.applovin.impl.mediation.MaxAdapterParametersImpl;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.x4_2;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxSignalProvider;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;
import com.ironsource.D3_2;
import com.ironsource.mediationsdk.ISBannerSize;

import g0.b0_2;

public final class AdActionRunnable implements Runnable {
    /**
     * Selects the branch in run: 0 to 4 each have their own target, while 5 and any other value
     * share one call with the same slot layout.
     */
    public final int opcode;
    public final Object third;
    public final Object first;
    public final Object second;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;

    /**
     * Stores arguments by position, first to sixth, for any opcode, so the caller must match the
     * slot types that the chosen branch casts to.
     */
    public AdActionRunnable(Object firstValue, Object secondValue, Object thirdValue, Object fourthValue, Object fifthValue, Object sixthValue, int code) {
        this.opcode = code;
        this.first = firstValue;
        this.second = secondValue;
        this.third = thirdValue;
        this.fourth = fourthValue;
        this.fifth = fifthValue;
        this.sixth = sixthValue;
    }

    /**
     * Fixes opcode 3; the format goes to fifth and the sdk to sixth, which is exactly where the
     * opcode 3 branch reads them back before passing all six in the constructor's own order.
     */
    public AdActionRunnable(String firstText, String secondText, MaxAdFormat adFormat, String thirdText, com.applovin.impl.sdk.l sdk, String fourthText) {
        this.first = firstText;
        this.second = secondText;
        this.fifth = adFormat;
        this.third = thirdText;
        this.sixth = sdk;
        this.fourth = fourthText;
        this.opcode = 3;
    }

    /**
     * Fixes opcode 2 and keeps the ad in third, ahead of the two strings in first and second,
     * matching the argument order of the opcode 2 call.
     */
    public AdActionRunnable(MaxFullscreenAdImpl adImpl, String firstText, String secondText, Activity activity, ViewGroup container, androidx.lifecycle.r_2 lifecycle) {
        this.third = adImpl;
        this.first = firstText;
        this.second = secondText;
        this.fourth = activity;
        this.fifth = container;
        this.sixth = lifecycle;
        this.opcode = 2;
    }

    @Override
    public final void run() {
        if(this.opcode != 0) {
            if(this.opcode != 1) {
                if(this.opcode != 2) {
                    if(this.opcode != 3) {
                        if(this.opcode != 4) {
                            if(this.opcode != 5) {
                                com.ironsource.mediationsdk.j_2.b(((com.ironsource.mediationsdk.o_2)this.first), ((View)this.second), ((ISBannerSize)this.third), ((Context)this.fourth), ((FrameLayout.LayoutParams)this.fifth), ((D3_2)this.sixth));
                                return;
                            }

                            com.ironsource.mediationsdk.j_2.b(((com.ironsource.mediationsdk.o_2)this.first), ((View)this.second), ((ISBannerSize)this.third), ((Context)this.fourth), ((FrameLayout.LayoutParams)this.fifth), ((D3_2)this.sixth));
                            return;
                        }

                        com.applovin.impl.mediation.h_2.s(((com.applovin.impl.mediation.h_2)this.first), ((MaxSignalProvider)this.second), ((MaxAdapterSignalCollectionParameters)this.third), ((Activity)this.fourth), ((i5_2)this.fifth), ((x4_2)this.sixth));
                        return;
                    }

                    String firstText = (String)this.first;
                    String secondText = (String)this.second;
                    MaxAdFormat adFormat = (MaxAdFormat)this.fifth;
                    String thirdText = (String)this.third;
                    com.applovin.impl.sdk.l sdk = (com.applovin.impl.sdk.l)this.sixth;
                    String fourthText = (String)this.fourth;
                    com.applovin.impl.mediation.ads.a_2.b(firstText, secondText, adFormat, thirdText, sdk, fourthText);
                    return;
                }

                MaxFullscreenAdImpl.q(((MaxFullscreenAdImpl)this.third), ((String)this.first), ((String)this.second), ((Activity)this.fourth), ((ViewGroup)this.fifth), ((androidx.lifecycle.r_2)this.sixth));
                return;
            }

            MediationServiceImpl.f(((MediationServiceImpl)this.first), ((x4_2)this.second), ((com.applovin.impl.mediation.h_2)this.third), ((MaxAdapterParametersImpl)this.fourth), ((i5_2)this.fifth), ((Activity)this.sixth));
            return;
        }

        // Opcode 0: sixth holds a b0_2 whose current value is read when run executes, so the
        // callbacks in place at that moment receive the click, not those present at construction.
        String firstText = (String)this.first;
        String secondText = (String)this.second;
        String thirdText = (String)this.third;
        String fourthText = (String)this.fourth;
        String fifthText = (String)this.fifth;
        b0_2 webViewHost = (b0_2)this.sixth;
        WebViewCallbacks callbacks = (WebViewCallbacks)webViewHost.getValue();
        callbacks.onWebDownloadClick.invoke(firstText, secondText, thirdText, fourthText, fifthText);
    }
}
