/*
 * Holds six untyped values plus a flags int and interprets them by mode. Mode 0 casts them to
 * a0_2, WebsiteType, DownloadViewModel and three Function1 callbacks, then draws
 * WebsiteScreensKt.WebsiteContent. Any other mode treats the first value as an o_2 and calls its f
 * with the other five. The casts happen only at invoke, so a caller must supply values whose
 * runtime types match the mode.
 */
package app.ui2;

import app.model.WebsiteType;
import app.viewmodel.DownloadViewModel;

import g0.I_2;
import g0.g_2;

import G.a0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import q0.o_2;

public final class MultiArgContentAction implements Function2 {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final int flags;

    public MultiArgContentAction(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, int f, int m) {
        this.mode = m;
        this.first = p1;
        this.second = p2;
        this.third = p3;
        this.fourth = p4;
        this.fifth = p5;
        this.sixth = p6;
        this.flags = f;
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        switch (mode) {
            case 0:
                a0_2 pv = (a0_2) this.first;
                WebsiteType wt = (WebsiteType) this.second;
                DownloadViewModel dvm = (DownloadViewModel) this.third;
                Function1 f1 = (Function1) this.fourth;
                Function1 f2 = (Function1) this.fifth;
                Function1 f3 = (Function1) this.sixth;
                I_2 composer = (I_2) obj1;
                ((Integer) obj2).getClass();
                // Here flags is ORed with 1 before g_2.W is applied; for example, flags 4 gives
                // g_2.W(5).
                int changedFlags = g_2.W(this.flags | 1);
                WebsiteScreensKt.WebsiteContent(pv, wt, dvm, f1, f2, f3, composer, changedFlags);
                return Unit.INSTANCE;
            default:
                o_2 lambda = (o_2) this.first;
                I_2 composer1 = (I_2) obj1;
                ((Integer) obj2).intValue();
                // Here the 1 is ORed after g_2.W, so the low bit of the result is always set; the
                // two modes combine the flags in different orders.
                int changedFlags1 = g_2.W(this.flags) | 1;
                lambda.f(this.second, this.third, this.fourth, this.fifth, this.sixth, composer1, changedFlags1);
                return Unit.INSTANCE;
        }
    }
}
