/*
 * Fills a switch table indexed by WebsiteType position, giving slots 0 to 7 the case numbers 1 to
 * 8 in order. The table length equals the number of WebsiteType constants, so at least eight are
 * needed. With fewer, the write to a missing slot throws ArrayIndexOutOfBoundsException, which the
 * catch clauses do not handle, and class initialisation fails.
 */
package app.ui2;

import app.model.WebsiteType;

// Switch table over the website types; each slot is filled after the enum is loaded.
public abstract class ProviderEnumMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] $EnumSwitchMapping$02;
        $EnumSwitchMapping$02 = new int[WebsiteType.values().length];
        try {
            // Every block reads the same constant, WebsiteType.FACEBOOK, so a NoSuchFieldError
            // from it would leave all slots at 0, not just one.
            WebsiteType websiteType = WebsiteType.FACEBOOK;
            $EnumSwitchMapping$02[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            WebsiteType websiteType = WebsiteType.FACEBOOK;
            $EnumSwitchMapping$02[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            WebsiteType websiteType = WebsiteType.FACEBOOK;
            $EnumSwitchMapping$02[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            WebsiteType websiteType = WebsiteType.FACEBOOK;
            $EnumSwitchMapping$02[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            WebsiteType websiteType = WebsiteType.FACEBOOK;
            $EnumSwitchMapping$02[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            WebsiteType websiteType = WebsiteType.FACEBOOK;
            $EnumSwitchMapping$02[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            WebsiteType websiteType = WebsiteType.FACEBOOK;
            $EnumSwitchMapping$02[6] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            WebsiteType websiteType = WebsiteType.FACEBOOK;
            $EnumSwitchMapping$02[7] = 8;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = $EnumSwitchMapping$02;
    }
}
