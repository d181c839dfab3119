/*
 * Builds, once at class load, a table from proxy type ordinal to a small case number.
 */
package net;

import java.net.Proxy;

// Maps Proxy.Type ordinals to switch cases.
public abstract class ProxyTypeMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Types not listed, such as SOCKS, keep the default 0.
        int[] is = new int[Proxy.Type.values().length];
        try {
            is[Proxy.Type.DIRECT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[Proxy.Type.HTTP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
    }
}
