/*
 * A click action that calls one navigation callback with a fixed destination. The classId chooses
 * which destination is sent.
 */
package app.ui3;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NavigationClickAction implements Function0 {
    public final int classId;
    public final Function1 onSelect;

    /**
     * classId runs from 0 to 5. Modes 4 and 5 differ only in the trailing boolean of the route
     * string. Any value above 4 sends the "true" variant.
     */
    public NavigationClickAction(Function1 onSelect, int classId) {
        this.classId = classId;
        this.onSelect = onSelect;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                this.onSelect.invoke(Category.SHORTS);
                return Unit.INSTANCE;
            case 1:
                this.onSelect.invoke("premium");
                return Unit.INSTANCE;
            case 2:
                this.onSelect.invoke("setting");
                return Unit.INSTANCE;
            case 3:
                // Sets the shared download-tab state to 1 before the callback runs, so it is
                // already 1 when onSelect is called. NavigationContent's downloads branch reads
                // this same state to pick its tab.
                BottomBarKt.getSelectedDownloadTab().setIntValue(1);
                this.onSelect.invoke(Category.DOWNLOADS);
                return Unit.INSTANCE;
            case 4:
                this.onSelect.invoke("view_all_movies/false");
                return Unit.INSTANCE;
            default:
                this.onSelect.invoke("view_all_movies/true");
                return Unit.INSTANCE;
        }
    }
}
