package com.beardedhen.androidbootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;

import com.beardedhen.androidbootstrap.a.b.b_2;
import com.beardedhen.androidbootstrap.b.a_2;
import com.beardedhen.androidbootstrap.font.FontAwesome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void brandSchemeColoursAButtonAndMapsAttributeIndexes() {
        BootstrapButton button = new BootstrapButton(context);
        button.setBootstrapBrand(b_2.DANGER);

        int danger = Color.parseColor("#d9534f");
        assertEquals(danger, b_2.DANGER.defaultFill(context));
        assertEquals(Color.argb(255, 211, 80, 77), b_2.DANGER.defaultEdge(context));
        assertEquals(Color.argb(165, 217, 83, 79), b_2.DANGER.disabledFill(context));
        assertEquals(Color.WHITE, b_2.DANGER.defaultTextColor(context));
        assertEquals(Color.parseColor("#373a3c"), b_2.SECONDARY.activeTextColor(context));

        assertSame(b_2.REGULAR, b_2.a(5));
        assertSame(b_2.SECONDARY, b_2.a(6));
        assertSame(b_2.PRIMARY, b_2.a(0));
        assertSame(b_2.REGULAR, b_2.a(-1));
    }

    @Test
    public void iconSpanSetsTheIconSetTypefaceOnDrawAndMeasure() {
        FontAwesome iconSet = new FontAwesome();
        a_2 span = new a_2(context, iconSet);
        TextPaint paint = new TextPaint();
        span.updateDrawState(paint);
        assertNotNull(paint.getTypeface());
        assertSame(TypefaceProvider.getTypeface(context, iconSet), paint.getTypeface());
        TextPaint measured = new TextPaint();
        span.updateMeasureState(measured);
        assertSame(paint.getTypeface(), measured.getTypeface());
    }

    @Test
    public void colourHelpersDecreaseChannelsWithClampAndReplaceAlpha() {
        int res = R.color.bootstrap_brand_danger; // #d9534f = 217, 83, 79
        assertEquals(Color.argb(255, 189, 72, 69),
                com.beardedhen.androidbootstrap.c.a_2.a(context, res, 0.125f));
        assertEquals(Color.argb(255, 0, 0, 0),
                com.beardedhen.androidbootstrap.c.a_2.a(context, res, 1.5f));
        assertEquals(Color.argb(40, 217, 83, 79),
                com.beardedhen.androidbootstrap.c.a_2.a(context, res, 40));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dimensionHelpersGiveDpAndPx() {
        int res = android.support.v7.appcompat.R.dimen.abc_action_bar_default_height_material; // 56dp
        assertEquals(56f, com.beardedhen.androidbootstrap.c.b_2.a(context, res), 0.01f);
        assertEquals(112f, com.beardedhen.androidbootstrap.c.b_2.b(context, res), 0.01f);
    }
}
