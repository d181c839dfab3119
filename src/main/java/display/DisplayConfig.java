/*
 * Mutable display settings with defaults: scale 26, a fixed step of 2, two packed colors and the
 * DARK theme.
 */
package display;

import androidx.compose.ui.graphics.ColorKt;

public final class DisplayConfig {

    public float scale = (float)26;
    public final float step = (float)2;

    public long startTime = ColorKt.Color(4294956864L);
    public long endTime = ColorKt.Color(4294962355L);

    public Theme mode = Theme.DARK;
}
