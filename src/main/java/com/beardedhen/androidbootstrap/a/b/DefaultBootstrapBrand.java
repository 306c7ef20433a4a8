/*
 * Supplies the preset colour schemes that widgets can take on, each built from one fill colour
 * resource and one text colour resource. Every state colour is worked out again on each call. The
 * fill resource is resolved through ColorUtils and then darkened for the edge and active states,
 * or given a new alpha for the disabled states. The text resource is resolved unchanged for all
 * three states. fromAttributeValue turns an integer attribute index into one of these constants.
 */
package com.beardedhen.androidbootstrap.a.b;

import android.content.Context;

import com.beardedhen.androidbootstrap.R;
import com.beardedhen.androidbootstrap.c.ColorUtils;

/**
 * An enum defining the colour schemes that can be used on component widgets.
 */
public enum DefaultBootstrapBrand implements com.beardedhen.androidbootstrap.api.attributes.BootstrapBrand {

    /**
     * Each constant stores resource ids, not colour values, so a Context is needed to resolve them
     * and theme or resource overrides apply at call time.
     */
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


    /**
     * Resource id of the fill colour. Every fill and edge variant is derived from it.
     */
    private final int color;
    /**
     * Resource id of the text colour, shared by the default, active and disabled states.
     */
    private final int textColor;

    /**
     * Brands with a single resource use the platform white as their text colour.
     */
    DefaultBootstrapBrand(int colorRes) {
        this.color = colorRes;
        this.textColor = android.R.color.white;
    }

    DefaultBootstrapBrand(int colorRes, int textRes) {
        this.color = colorRes;
        this.textColor = textRes;
    }

    /**
     * Maps an attribute index to a brand. 5 gives REGULAR and 6 gives SECONDARY, which differs
     * from the declaration order. Any other index, negative included, also gives REGULAR.
     */
    public static DefaultBootstrapBrand fromAttributeValue(int index) {
        DefaultBootstrapBrand brand;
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
        // The fill is the plain resolved resource, with no darkening and no alpha change.
        return ColorUtils.resolveColor(color, context);
    }

    @Override
    public int defaultEdge(Context context) {
        // The variants built from color differ only in the value passed: 0.025f here, 0.125f and
        // 0.15f in activeFill and activeEdge, and 165 and -25 in disabledFill and disabledEdge.
        return ColorUtils.decreaseRgbChannels(context, color, 0.025f);
    }

    @Override
    public int defaultTextColor(Context context) {
        // defaultTextColor, activeTextColor and disabledTextColor all resolve the same text
        // colour, textColor.
        return ColorUtils.resolveColor(textColor, context);
    }

    @Override
    public int activeFill(Context context) {
        // Pressed fill, darker than defaultEdge. Red 217 at 0.125f becomes 217 - 27.125 = 189.875,
        // truncated to 189.
        return ColorUtils.decreaseRgbChannels(context, color, 0.125f);
    }

    @Override
    public int activeEdge(Context context) {
        // The active edge is the darkest variant. Red 217 at 0.15f gives 184.45, truncated to 184.
        return ColorUtils.decreaseRgbChannels(context, color, 0.15f);
    }

    @Override
    public int activeTextColor(Context context) {
        return ColorUtils.resolveColor(textColor, context);
    }

    @Override
    public int disabledFill(Context context) {
        // The RGB of the fill is kept and its alpha becomes 165, so the disabled fill is partly
        // transparent.
        return ColorUtils.increaseOpacity(context, color, 165);
    }

    @Override
    public int disabledEdge(Context context) {
        return ColorUtils.increaseOpacity(context, color, -25);
    }

    @Override
    public int disabledTextColor(Context context) {
        return ColorUtils.resolveColor(textColor, context);
    }

    @Override
    public int getColor() {
        // Returns the stored resource id, not a resolved ARGB value. Callers must resolve it
        // themselves.
        return color;
    }

}
