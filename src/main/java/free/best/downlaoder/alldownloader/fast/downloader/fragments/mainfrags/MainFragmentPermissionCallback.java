package free.best.downlaoder.alldownloader.fast.downloader.fragments.mainfrags;

import functions.SingleArgFunction;

import lambdas.LambdaBase;

import units.UnitValue;

/**
 * Receives the storage permission result from MainFragment and returns UnitValue.INSTANCE whatever
 * the outcome.
 */
public final class MainFragmentPermissionCallback extends LambdaBase implements SingleArgFunction {
    public static final MainFragmentPermissionCallback INSTANCE = new MainFragmentPermissionCallback();

    public MainFragmentPermissionCallback() {
        super(1);
    }

    // the permission result is not acted upon
    @Override
    public Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        // The cast above throws ClassCastException for any non-Boolean argument.
        return UnitValue.INSTANCE;
    }
}
