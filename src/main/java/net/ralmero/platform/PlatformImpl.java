/*
 * Concrete PlatformBase built from a Class; its only addition is the constant MAX_VERSION, set to
 * 0.
 */
package net.ralmero.platform;

public final class PlatformImpl extends PlatformBase {
    public static final int MAX_VERSION = 0;

    public PlatformImpl(Class cls) {
        super(cls);
    }
}
