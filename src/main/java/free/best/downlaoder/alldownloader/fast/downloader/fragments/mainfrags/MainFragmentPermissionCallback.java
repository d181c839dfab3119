package free.best.downlaoder.alldownloader.fast.downloader.fragments.mainfrags;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Receives the storage permission result from MainFragment and returns Unit.INSTANCE whatever
 * the outcome.
 */
public final class MainFragmentPermissionCallback extends Lambda implements Function1 {
    public static final MainFragmentPermissionCallback INSTANCE = new MainFragmentPermissionCallback();

    public MainFragmentPermissionCallback() {
        super(1);
    }

    // the permission result is not acted upon
    @Override
    public Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        // The cast above throws ClassCastException for any non-Boolean argument.
        return Unit.INSTANCE;
    }
}
