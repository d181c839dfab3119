/*
 * Static table from FeatureMode ordinal to switch branch: ordinal 2 gives 1, ordinal 1 gives 2 and
 * ordinal 0 gives 3.
 */
package app.browser;

public abstract class FeatureModeMappings {
    public static final int[] $EnumSwitchMapping$0;

    // Maps enum ordinals to the branch numbers used by switch statements
    static {
        // Sized to the number of FeatureMode constants; any ordinal above 2 keeps the default 0.
        int[] mapping = new int[FeatureMode.values().length];
        try {
            FeatureMode mode = FeatureMode.DISABLED;
            mapping[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            FeatureMode mode = FeatureMode.DISABLED;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            FeatureMode mode = FeatureMode.DISABLED;
            mapping[0] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
