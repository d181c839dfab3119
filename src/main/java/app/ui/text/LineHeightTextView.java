/*
 * A text view that also applies a line height read from the text appearance whenever one is set.
 * resolveFirstDimension finds the value by trying attribute indices in order and following theme
 * references. Only a non-negative result is applied, so when no value is found the current line
 * height stays.
 */
package app.ui.text;

import helpers.FileUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import res.StyleableAttrs;

public final class LineHeightTextView extends AppCompatTextView {

	@Override
	public final void setTextAppearance (Context context, int resid) {
		super.setTextAppearance(context, resid);
		if (FileUtils.resolveBoolean(context, 2130969984, true)) {
			TypedArray attrs = context.getTheme().obtainStyledAttributes(resid, StyleableAttrs.attrs);
			// Index 2 is tried before index 4, and the first one that yields a dimension wins.
			int lineHeight = resolveFirstDimension(getContext(), attrs, 2, 4);
			// attrs is recycled only after the lookup, because resolveFirstDimension reads from
			// it.
			attrs.recycle();
			if (lineHeight >= 0) setLineHeight(lineHeight);
		}
	}

	/** Returns the first dimension found among the given attributes,
	 * following theme attribute references, or -1. */
	public static int resolveFirstDimension (Context context, TypedArray textAppearance,
											  int... textAppearanceAttrs) {
		int lineHeight = -1;
		// The loop stops once lineHeight is non-negative. A value of 0 also stops it, and -1 means
		// nothing was found.
		for (int i = 0; i < textAppearanceAttrs.length && lineHeight < 0; i++) {
			int textAppearanceAttr = textAppearanceAttrs[i];
			TypedValue styleAttrValue = new TypedValue();
			if (textAppearance.getValue(textAppearanceAttr, styleAttrValue)
					&& styleAttrValue.type == TypedValue.TYPE_ATTRIBUTE) {
				int styleAttr = styleAttrValue.data;
				TypedArray style = context.getTheme().obtainStyledAttributes(new int[] {styleAttr});
				// Each temporary array is recycled right after its single read.
				lineHeight = style.getDimensionPixelSize(0, -1);
				style.recycle();
			} else {
				lineHeight = textAppearance.getDimensionPixelSize(textAppearanceAttr, -1);
			}
		}
		return lineHeight;
	}

	public LineHeightTextView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
