/*
 * Renders one icon for a list item. The icon is either plain or wrapped in a badge box, depending
 * on the item's index and three flags.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TitleTextContent implements Function2 {
    /**
     * Only indexes 1 and 2 can take the badge branch. Every other index always gets the plain
     * icon.
     */
    public final int itemIndex;
    public final boolean isCompact;
    public final boolean isExpanded;
    public final boolean isPrimary;
    public final int iconId;
    public final String label;
    public final long size;

    public TitleTextContent(int i, boolean z, boolean z2, boolean z3, int i2, String str, long j) {
        this.itemIndex = i;
        this.isCompact = z;
        this.isExpanded = z2;
        this.isPrimary = z3;
        this.iconId = i2;
        this.label = str;
        this.size = j;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        g0.I_2 composer = (g0.I_2) obj;
        int changed = (Integer) obj2;
        if (composer.O(changed & 1, (changed & 3) != 2)) {
            // Items 1 and 2 are wrapped in a badge when flagged and not expanded
            if (!(this.itemIndex == 1 && this.isCompact && !this.isExpanded || this.itemIndex == 2 && this.isPrimary && !this.isExpanded)) {
                // Each branch opens a group with its own key and closes it with p(false). Both
                // branches render from the same icon id, label and size.
                composer.W(205417015);
                d0.T_2.a(h4.M_2.H(this.iconId, 0, composer), this.label, G.s0_2.j(w0.n_2.a, 24), this.size, composer, 392, 0);
                composer.p(false);
            } else {
                composer.W(203807340);
                // BadgedBoxContent receives the same icon id, label and size as the plain branch
                // uses, so the two branches draw the same icon.
                d0.d_2.b(null, q0.v_2.d(-1307632261, new BadgedBoxContent(this.iconId, this.label, this.size), composer), composer, 390);
                composer.p(false);
            }
        } else {
            // Runs when O returns false, for example when changed = 2.
            composer.R();
        }
        return Unit.INSTANCE;
    }
}
