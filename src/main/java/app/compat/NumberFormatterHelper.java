/*
 * Static one-call wrappers over platform APIs. They read SDK extension version 31, start a media
 * route discovery preference builder, and return ICU localized number formatters with one rounding
 * or unit-width setting applied. Callers can chain these helpers, because each takes a
 * LocalizedNumberFormatter and returns the adjusted settings.
 */
package app.compat;

import java.util.List;

import android.icu.number.LocalizedNumberFormatter;
import android.icu.number.NumberFormatter;
import android.icu.number.NumberFormatterSettings;
import android.media.RouteDiscoveryPreference;
import android.os.ext.SdkExtensions;

import java.math.RoundingMode;

public abstract class NumberFormatterHelper {
    public static int getExtensionVersion31() {
        return SdkExtensions.getExtensionVersion(31);
    }

    public static RouteDiscoveryPreference.Builder createRouteDiscoveryPreferenceBuilder(List<String> features) {
        // The false argument is the builder's active-scan flag, so the preference built from these
        // features does not request active scanning.
        return new RouteDiscoveryPreference.Builder(features, false);
    }

    public static NumberFormatterSettings withHalfUpRounding(LocalizedNumberFormatter localizedNumber) {
        // HALF_UP rounds ties away from zero, so 2.5 formats as 3 and -2.5 as -3.
        return localizedNumber.roundingMode(RoundingMode.HALF_UP);
    }

    public static NumberFormatterSettings withNarrowUnit(LocalizedNumberFormatter localizedNumber) {
        // The four unit-width helpers differ only in the width constant passed, which controls how
        // a unit or currency is spelled out next to the number.
        return localizedNumber.unitWidth(NumberFormatter.UnitWidth.NARROW);
    }

    public static NumberFormatterSettings withIsoCodeUnit(LocalizedNumberFormatter localizedNumber) {
        return localizedNumber.unitWidth(NumberFormatter.UnitWidth.ISO_CODE);
    }

    public static NumberFormatterSettings withFullNameUnit(LocalizedNumberFormatter localizedNumber) {
        return localizedNumber.unitWidth(NumberFormatter.UnitWidth.FULL_NAME);
    }

    public static NumberFormatterSettings withShortUnit(LocalizedNumberFormatter localizedNumber) {
        return localizedNumber.unitWidth(NumberFormatter.UnitWidth.SHORT);
    }
}
