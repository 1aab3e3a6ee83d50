/*
 * Renders spanned text in a fixed Typeface. Both updateDrawState and updateMeasureState set the
 * same face on the paint, so measured widths match what gets painted.
 */
package com.belradex.ieltsteam;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Draws its text in the given typeface.
 */
public class CustomTypefaceSpan extends TypefaceSpan {
    public final Typeface newType;

    public CustomTypefaceSpan(Context context, String family, Typeface type) {
        // The family name goes to the parent span, but both update methods then replace the
        // paint's typeface with newType.
        super(family);
        newType = type;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        applyCustomTypeFace(paint, newType);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyCustomTypeFace(paint, newType);
    }

    public static void applyCustomTypeFace(Paint paint, Typeface typeface) {
        paint.setTypeface(typeface);
    }
}
