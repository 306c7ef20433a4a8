/*
 * Robolectric tests that check the library pieces against real resources. They cover the brand
 * colours and the attribute mapping, the span's typeface on drawing and measuring, the colour
 * arithmetic, and the dp and px conversion under a fixed screen density. The expected values were
 * worked out by hand from the formulas in ColorUtils.
 */
package com.beardedhen.androidbootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;

import com.beardedhen.androidbootstrap.a.b.DefaultBootstrapBrand;
import com.beardedhen.androidbootstrap.b.AwesomeTypefaceSpan;
import com.beardedhen.androidbootstrap.font.FontAwesome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    /**
     * The Robolectric application context resolves the library's real colour and dimension
     * resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void brandSchemeColoursAButtonAndMapsAttributeIndexes() {
        BootstrapButton button = new BootstrapButton(context);
        button.setBootstrapBrand(DefaultBootstrapBrand.DANGER);

        int danger = Color.parseColor("#d9534f");
        assertEquals(danger, DefaultBootstrapBrand.DANGER.defaultFill(context));
        // At 0.025f: 217 - 5.425 = 211.575 gives 211, 83 - 2.075 = 80.925 gives 80, and 79 - 1.975
        // = 77.025 gives 77.
        assertEquals(Color.argb(255, 211, 80, 77), DefaultBootstrapBrand.DANGER.defaultEdge(context));
        // The disabled fill keeps the DANGER RGB of 217, 83, 79 and only swaps the alpha to 165.
        assertEquals(Color.argb(165, 217, 83, 79), DefaultBootstrapBrand.DANGER.disabledFill(context));
        assertEquals(Color.WHITE, DefaultBootstrapBrand.DANGER.defaultTextColor(context));
        // SECONDARY is the only brand whose text colour is not white, so this checks the
        // two-argument constructor.
        assertEquals(Color.parseColor("#373a3c"), DefaultBootstrapBrand.SECONDARY.activeTextColor(context));

        assertSame(DefaultBootstrapBrand.REGULAR, DefaultBootstrapBrand.fromAttributeValue(5));
        assertSame(DefaultBootstrapBrand.SECONDARY, DefaultBootstrapBrand.fromAttributeValue(6));
        assertSame(DefaultBootstrapBrand.PRIMARY, DefaultBootstrapBrand.fromAttributeValue(0));
        // A negative index falls to the default branch.
        assertSame(DefaultBootstrapBrand.REGULAR, DefaultBootstrapBrand.fromAttributeValue(-1));
    }

    @Test
    public void iconSpanSetsTheIconSetTypefaceOnDrawAndMeasure() {
        FontAwesome iconSet = new FontAwesome();
        AwesomeTypefaceSpan span = new AwesomeTypefaceSpan(context, iconSet);
        TextPaint paint = new TextPaint();
        span.updateDrawState(paint);
        assertNotNull(paint.getTypeface());
        // Checking for the same instance shows that the span uses the provider's typeface and not
        // the family name passed to its superclass.
        assertSame(TypefaceProvider.getTypeface(context, iconSet), paint.getTypeface());
        TextPaint measured = new TextPaint();
        span.updateMeasureState(measured);
        // Measuring must set the same typeface as drawing, or text widths would not match.
        assertSame(paint.getTypeface(), measured.getTypeface());
    }

    @Test
    public void colourHelpersDecreaseChannelsWithClampAndReplaceAlpha() {
        int res = R.color.bootstrap_brand_danger; // #d9534f = 217, 83, 79
        // At 0.125f: 217 - 27.125 = 189.875, 83 - 10.375 = 72.625 and 79 - 9.875 = 69.125,
        // truncated to 189, 72 and 69.
        assertEquals(Color.argb(255, 189, 72, 69),
                com.beardedhen.androidbootstrap.c.ColorUtils.decreaseRgbChannels(context, res, 0.125f));
        // A fraction of 1.5 makes every channel negative, so the clamp gives black while the alpha
        // stays 255.
        assertEquals(Color.argb(255, 0, 0, 0),
                com.beardedhen.androidbootstrap.c.ColorUtils.decreaseRgbChannels(context, res, 1.5f));
        assertEquals(Color.argb(40, 217, 83, 79),
                com.beardedhen.androidbootstrap.c.ColorUtils.increaseOpacity(context, res, 40));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dimensionHelpersGiveDpAndPx() {
        int res = android.support.v7.appcompat.R.dimen.abc_action_bar_default_height_material; // 56dp
        assertEquals(56f, com.beardedhen.androidbootstrap.c.DimenUtils.dpFromDpResource(context, res), 0.01f);
        // The xhdpi qualifier means density 2.0, so the 56dp resource reads as 112px.
        assertEquals(112f, com.beardedhen.androidbootstrap.c.DimenUtils.pixelsFromDpResource(context, res), 0.01f);
    }
}
