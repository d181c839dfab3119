/*
 * One callback class for three small controls, chosen by classId. Mode 0 renders
 * DownloadScreens.ActionButton with a string label. Mode 1 renders IconButtonContent.IconButton
 * with a modifier. Mode 2 calls B7.E_2.f with an s1.j_2 and an a0.U_2. Each mode shares the
 * enabled flag and flags, and ORs 1 into the flags before passing them on.
 */
package app.ui3;

import app.ui.controls.IconButtonContent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SectionContent implements Function2 {
    public final int classId;
    public final Object action;
    public final Object content;
    public final boolean enabled;
    public final int flags;

    /**
     * Sets classId from i2 and is used for modes 0 and 1. The meaning of content depends on that
     * mode: a String for mode 0, a w0.q_2 for mode 1.
     */
    public SectionContent(Object obj, Function0 function0, boolean z, int i, int i2) {
        this.classId = i2;
        this.content = obj;
        this.action = function0;
        this.enabled = z;
        this.flags = i;
    }

    /**
     * The only constructor for mode 2. It fixes classId to 2.
     */
    public SectionContent(boolean z, s1.j_2 obj, a0.U_2 obj2, int i) {
        this.classId = 2;
        this.enabled = z;
        this.content = obj;
        this.action = obj2;
        this.flags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                g0.I_2 composer = (g0.I_2) obj;
                ((Number) obj2).intValue();
                // ActionButton takes the flag value and composer first, then the label, action and
                // enabled flag.
                DownloadScreens.ActionButton(g0.h_2.M(this.flags | 1), composer, (String) this.content, (Function0) this.action, this.enabled);
                return Unit.INSTANCE;
            case 1:
                g0.I_2 composer2 = (g0.I_2) obj;
                ((Number) obj2).intValue();
                IconButtonContent.IconButton((w0.q_2) this.content, (Function0) this.action, this.enabled, composer2, g0.h_2.M(this.flags | 1));
                return Unit.INSTANCE;
            default:
                g0.I_2 composer3 = (g0.I_2) obj;
                ((Number) obj2).intValue();
                // Every classId other than 0 or 1 lands here, and the cast requires content and
                // action to hold the mode-2 types.
                B7.E_2.f(this.enabled, (s1.j_2) this.content, (a0.U_2) this.action, composer3, g0.h_2.M(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
