/*
 * Static helpers that resolve a colour resource for the running API level and derive variants from
 * it. decreaseRgbChannels darkens each RGB channel by a fraction and keeps the alpha.
 * increaseOpacity keeps the RGB and swaps in a given alpha. Both derive their result from
 * resolveColor.
 */
package com.beardedhen.androidbootstrap.c;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;

public class ColorUtils {

    /**
     * Returns the resolved ARGB int. colorRes must be a colour resource id, not a colour value.
     */
    public static int resolveColor(int colorRes, Context context) {
        int ret;
        int v = Build.VERSION.SDK_INT;
        // From API 23 the colour resolves against the context theme; older releases use the
        // deprecated call without a theme.
        if (v >= Build.VERSION_CODES.M) {
            ret = context.getResources().getColor(colorRes, context.getTheme());
        } else {
            //noinspection deprecation
            ret = context.getResources().getColor(colorRes);
        }
        return ret;
    }

    public static int decreaseRgbChannels(Context context, int resId, float fraction) {
        // The resource is resolved first and the fraction is applied to the resulting 0..255
        // channels, not to the resource id.
        int baseColor = resolveColor(resId, context);
        // Each channel drops by the given fraction of itself and is truncated. Red 200 at 0.125f
        // gives 175, and at 0.025f gives 195. A fraction above 1 would make the value negative,
        // hence the clamp to 0.
        int red = (int) (Color.red(baseColor) - (fraction * Color.red(baseColor)));
        // A channel whose result is 0 or less becomes 0. A fraction of 1.5f therefore turns every
        // channel into black while the alpha stays.
        if (red <=0){
            red=0;
        }
        int green = (int) (Color.green(baseColor) - (fraction * Color.green(baseColor)));
        if (green <=0){
            green=0;
        }
        int blue = (int) (Color.blue(baseColor) - (fraction * Color.blue(baseColor)));
        if (blue <=0){
            blue=0;
        }
        // Alpha is kept from the base colour.
        return Color.argb(Color.alpha(baseColor), red, green, blue);
    }

    /**
     * alpha replaces the base alpha and is expected in 0..255; red, green and blue are unchanged.
     */
    public static int increaseOpacity(Context context, int resId, int alpha) {
        int baseColor = resolveColor(resId, context);
        // Only the alpha position changes. A colour of (255, 217, 83, 79) with alpha 40 becomes
        // (40, 217, 83, 79).
        return Color.argb(alpha, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
    }

}
