/*
 * Static one-call wrappers around text and view platform APIs. They build a typeface span, text
 * classification and selection request builders, and a classification context builder, and they
 * set a view's outline shadow colors. Three empty methods sit among them and do nothing when
 * called.
 */
package app.compat;

import android.graphics.Typeface;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.textclassifier.TextClassification;
import android.view.textclassifier.TextClassificationContext;
import android.view.textclassifier.TextSelection;

public abstract class TextCompatHelper {
    public static TypefaceSpan createTypefaceSpan(Typeface typeface) {
        return new TypefaceSpan(typeface);
    }

    /**
     * start and end select the character range of text to classify, with end exclusive. The
     * builder is returned unbuilt so callers can add options first.
     */
    public static TextClassification.Request.Builder createTextClassificationRequestBuilder(CharSequence text, int start, int end) {
        return new TextClassification.Request.Builder(text, start, end);
    }

    /**
     * packageName and widgetType describe the calling app and widget kind that the classification
     * context reports.
     */
    public static TextClassificationContext.Builder createTextClassificationContextBuilder(String packageName, String widgetType) {
        return new TextClassificationContext.Builder(packageName, widgetType);
    }

    public static TextSelection.Request.Builder createTextSelectionRequestBuilder(CharSequence text, int start, int end) {
        return new TextSelection.Request.Builder(text, start, end);
    }

    // Intentionally empty
    public static void noOpFirst() {}

    // Intentionally empty
    public static void noOpSecond() {}

    // Intentionally empty
    public static void noOpThird() {}

    /**
     * color is a packed ARGB int, and the view and color parameters are taken in reverse of the
     * platform method's order.
     */
    public static void setAmbientShadowColor(int color, View view) {
        view.setOutlineAmbientShadowColor(color);
    }

    public static void setSpotShadowColor(int color, View view) {
        view.setOutlineSpotShadowColor(color);
    }
}
