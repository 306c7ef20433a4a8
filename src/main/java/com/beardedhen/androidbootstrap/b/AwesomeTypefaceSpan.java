/*
 * A text span that draws its characters in an icon set's typeface. It does this by setting that
 * typeface on the paint both when text is measured and when it is drawn. The typeface is fetched
 * from TypefaceProvider on every call, using the stored application context and icon set.
 */
package com.beardedhen.androidbootstrap.b;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import com.beardedhen.androidbootstrap.TypefaceProvider;
import com.beardedhen.androidbootstrap.font.IconSet;

/**
 * A span which replaces the default font with the typeface of the given font source.
 */
public class AwesomeTypefaceSpan extends TypefaceSpan {

    /**
     * The application context, which is kept for the whole life of the span and passed to
     * TypefaceProvider.
     */
    private final Context context;
    private final IconSet iconSet;

    public AwesomeTypefaceSpan(Context context, IconSet font) {
        // The superclass receives the font path as its family name, but the typeface actually used
        // is the one set in the update methods.
        super(font.fontPath().toString());
        // Holding the application context keeps the span from retaining an activity.
        this.context = context.getApplicationContext();
        this.iconSet = font;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Drawing and measuring set the same typeface, so measured widths match the drawn text.
        paint.setTypeface(TypefaceProvider.getTypeface(context, iconSet));
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(TypefaceProvider.getTypeface(context, iconSet));
    }
}
