/*
 * Reads dimension resources either as dp, by dividing the pixel value by the screen density, or as
 * raw pixels. Both helpers go through Resources.getDimension, which already scales a dp resource
 * to this display.
 */
package com.beardedhen.androidbootstrap.c;

import android.content.Context;
import android.content.res.Resources;

public class DimenUtils {

    /**
     * Gets a dimension resource in DP units
     *
     * @param context         the context
     * @param dimensionResID  the dimension resource id
     * @return the dimension value
     */
    public static float dpFromDpResource(Context context, int dimensionResID) {
        // The result is a float and is not rounded. A 30px value at density 1.5 gives 20dp.
        Resources res = context.getResources();
        // getDimension returns pixels, so dividing by density gives dp: 48px at density 2.0 is
        // 24dp.
        return res.getDimension(dimensionResID)
                / res.getDisplayMetrics().density;
    }

    /**
     * Gets the dimension in PX
     * @param context  the context
     * @param dimensionResID   the resource id
     * @return  the dimension value in pixels
     */
    public static float pixelsFromDpResource(Context context, int dimensionResID) {
        // No conversion is done; the value is already scaled for this display.
        return context.getResources().getDimension(dimensionResID);
    }
}
