package com.beardedhen.androidbootstrap.a.b;

import android.content.Context;

import com.beardedhen.androidbootstrap.R;
import com.beardedhen.androidbootstrap.c.a_2;

/**
 * An enum defining the colour schemes that can be used on component widgets.
 */
public enum b_2 implements com.beardedhen.androidbootstrap.api.attributes.BootstrapBrand {

    PRIMARY(R.color.bootstrap_brand_primary),
    SUCCESS(R.color.bootstrap_brand_success),
    INFO(R.color.bootstrap_brand_info),
    WARNING(R.color.bootstrap_brand_warning),
    DANGER(R.color.bootstrap_brand_danger),
    /**
     * Only SECONDARY sets its own text colour; every other brand takes the default from the
     * one-argument constructor.
     */
    SECONDARY(R.color.bootstrap_brand_secondary_fill, R.color.bootstrap_brand_secondary_text),
    REGULAR(R.color.bootstrap_gray_light);


    private final int i;
    private final int h;

    /**
     * Brands with a single resource use the platform white as their text colour.
     */
    b_2(int colorRes) {
        this.i = colorRes;
        this.h = android.R.color.white;
    }

    b_2(int colorRes, int textRes) {
        this.i = colorRes;
        this.h = textRes;
    }

    /**
     * Maps an attribute index to a brand. 5 gives REGULAR and 6 gives SECONDARY, which differs
     * from the declaration order. Any other index, negative included, also gives REGULAR.
     */
    public static b_2 a(int index) {
        b_2 brand;
        switch (index) {
            case 0:
                brand = PRIMARY;
                break;
            case 1:
                brand = SUCCESS;
                break;
            case 2:
                brand = INFO;
                break;
            case 3:
                brand = WARNING;
                break;
            case 4:
                brand = DANGER;
                break;
            case 5:
                brand = REGULAR;
                break;
            case 6:
                brand = SECONDARY;
                break;
            default:
                brand = REGULAR;
                break;
        }
        return brand;
    }


    @Override
    public int defaultFill(Context context) {
        return a_2.a(i, context);
    }

    @Override
    public int defaultEdge(Context context) {
        // The variants built from i differ only in the value passed: 0.025f here, 0.125f and 0.15f
        // in activeFill and activeEdge, and 165 and -25 in disabledFill and disabledEdge.
        return a_2.a(context, i, 0.025f);
    }

    @Override
    public int defaultTextColor(Context context) {
        // defaultTextColor, activeTextColor and disabledTextColor all resolve the same text
        // colour, h.
        return a_2.a(h, context);
    }

    @Override
    public int activeFill(Context context) {
        return a_2.a(context, i, 0.125f);
    }

    @Override
    public int activeEdge(Context context) {
        return a_2.a(context, i, 0.15f);
    }

    @Override
    public int activeTextColor(Context context) {
        return a_2.a(h, context);
    }

    @Override
    public int disabledFill(Context context) {
        return a_2.a(context, i, 165);
    }

    @Override
    public int disabledEdge(Context context) {
        return a_2.a(context, i, -25);
    }

    @Override
    public int disabledTextColor(Context context) {
        return a_2.a(h, context);
    }

    @Override
    public int getColor() {
        return i;
    }

}
