/*
 * Composes a clickable container around a deep-link sheet. Each invoke call, given a composer and
 * change flags, builds a content object from a DeepLinkSheet over the stored deep link, items,
 * loading flag and onOpen. It then passes that object to x0_2.a together with onClick, the colors,
 * an alignment made from two equal q(12) values, a color looked up by resource id, and the shared
 * DownloadDialogsKt.sheetContent.
 */
package app.download.ui;

import d0.o1_2;
import d0.x0_2;

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.FcmDeepLinkData;

import g0.I_2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DeepLinkCardContent implements Function2 {
    public final Function0 onClick;
    public final o1_2 colors;
    public final FcmDeepLinkData deepLink;
    public final List items;
    public final boolean isLoading;
    public final Function1 onOpen;

    public DeepLinkCardContent(Function0 onClick, o1_2 colors, FcmDeepLinkData deepLink, List items, boolean isLoading, Function1 onOpen) {
        this.onClick = onClick;
        this.colors = colors;
        this.deepLink = deepLink;
        this.items = items;
        this.isLoading = isLoading;
        this.onOpen = onOpen;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        I_2 composerInstance = (I_2) composer;
        int stateFlags = ((Integer) changed).intValue();

        // The body runs only when O returns true for bit 0 of the flags and the test that the low
        // two bits differ from 2. Flags 2 give (0, false) and flags 3 give (1, true). Otherwise R
        // is called and nothing is built.
        if (composerInstance.O(stateFlags & 1, (stateFlags & 3) != 2)) {
            O.e_2 alignment = O.f_2.b(o8.v_2.q(12, composerInstance), o8.v_2.q(12, composerInstance));

            long strokeColor = com.bumptech.glide.f_2.j(2131099743, composerInstance);
            q0.o_2 bottomSheetContent = DownloadDialogsKt.sheetContent;
            // A new DeepLinkSheet is built on every call that reaches this line, while deepLink,
            // items, isLoading and onOpen stay fixed for the instance.
            q0.o_2 cardContent = q0.t_2.d(
                    -1844369675,
                    new DeepLinkSheet(deepLink, items, isLoading, onOpen),
                    composerInstance);

            x0_2.a(
                    onClick,
                    null,
                    colors,
                    0.0f,
                    alignment,
                    strokeColor,
                    0L,
                    0.0f,
                    0L,
                    bottomSheetContent,
                    null,
                    null,
                    cardContent,
                    composerInstance,
                    805306368,
                    3530);

        } else {
            composerInstance.R();
        }

        return Unit.a;
    }
}
