/*
 * Two fixed instances, LIGHT and DARK, compared by identity.
 */
package display;

public final class Theme {
    public static final Theme LIGHT = new Theme();
    public static final Theme DARK = new Theme();
}
