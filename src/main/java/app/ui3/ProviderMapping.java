/*
 * Builds, once at class initialisation, a table indexed by SocialPlatform ordinal that the code
 * reads in place of the ordinal itself.
 */
package app.ui3;

import app.model.SocialPlatform;

/** Maps SocialPlatform ordinals to when-branch indices. */
public abstract class ProviderMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The array length equals the number of SocialPlatform constants. Any slot not written
        // below stays 0.
        int[] mapping = new int[SocialPlatform.values().length];
        // Each write has its own try, so a NoSuchFieldError from resolving SocialPlatform.FACEBOOK
        // skips only that slot and the next write still runs.
        try {
            SocialPlatform platform = SocialPlatform.FACEBOOK;
            // Index k gets k + 1. For example, ordinal 2 reads 3, and ordinal 7 reads 8.
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SocialPlatform platform = SocialPlatform.FACEBOOK;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SocialPlatform platform = SocialPlatform.FACEBOOK;
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            SocialPlatform platform = SocialPlatform.FACEBOOK;
            mapping[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            SocialPlatform platform = SocialPlatform.FACEBOOK;
            mapping[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            SocialPlatform platform = SocialPlatform.FACEBOOK;
            mapping[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            SocialPlatform platform = SocialPlatform.FACEBOOK;
            mapping[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            SocialPlatform platform = SocialPlatform.FACEBOOK;
            mapping[7] = 8;
        } catch (NoSuchFieldError e) {}
        // Published only after all eight writes are attempted. Readers that trigger class
        // initialisation see the filled array.
        $EnumSwitchMapping$0 = mapping;
    }
}
