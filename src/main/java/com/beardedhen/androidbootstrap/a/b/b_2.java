package com.beardedhen.androidbootstrap.a.b;

import android.content.Context;

import com.beardedhen.androidbootstrap.R;
import com.beardedhen.androidbootstrap.utils.a_2;

/**
 * An enum defining the colour schemes that can be used on component widgets.
 */
public enum b_2 implements com.beardedhen.androidbootstrap.a.a.a_2 {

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
    public int a(Context context) {
        return a_2.a(i, context);
    }

    @Override
    public int b(Context context) {
        // The variants built from i differ only in the value passed: 0.025f here, 0.125f and 0.15f
        // in d and e, and 165 and -25 in g and h.
        return a_2.a(context, i, 0.025f);
    }

    @Override
    public int c(Context context) {
        // c, f and i all resolve the same text colour, h.
        return a_2.a(h, context);
    }

    @Override
    public int d(Context context) {
        return a_2.a(context, i, 0.125f);
    }

    @Override
    public int e(Context context) {
        return a_2.a(context, i, 0.15f);
    }

    @Override
    public int f(Context context) {
        return a_2.a(h, context);
    }

    @Override
    public int g(Context context) {
        return a_2.a(context, i, 165);
    }

    @Override
    public int h(Context context) {
        return a_2.a(context, i, -25);
    }

    @Override
    public int i(Context context) {
        return a_2.a(h, context);
    }

}
