/*
 * Converts sizes between density-independent units and pixels using the display's density, and
 * resolves string resources by name at run time from the app's own package.
 */
package org.fenrenex.android.translate;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.MissingResourceException;

/**
 * Converts density-independent sizes to pixels, and looks up string resources by their name.
 */
public class DisplayUtil {

    private final Context context;

    public DisplayUtil(Context context) {
        this.context = context;
    }

    /**
     * Returns the string resource of the given name.
     * 
     * @throws MissingResourceException
     *             when the app has no string of that name
     */
    public String getString(String key) {
        // getIdentifier searches the app's own package for a string of that name and yields 0 when
        // none exists, which is the case turned into an exception below.
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        if (id == 0) {
            throw new MissingResourceException(key, DisplayUtil.class.getName(), key);
        }
        return context.getString(id);
    }

    public static int dpToPixels(Resources resources, int dp) {
        // Rounds to the nearest pixel: at density 1.5, 10 dp gives 15 pixels, and 3 dp gives 4.5,
        // which rounds to 5.
        return Math.round(dp * resources.getDisplayMetrics().density);
    }

    /** Scales a size given for the default density to the given density (dots per inch). */
    public static float scale(float value, int density) {
        // DENSITY_DEFAULT is the baseline density of 160 dpi, so a value of 12 at 320 dpi becomes
        // 24.
        return value * density / DisplayMetrics.DENSITY_DEFAULT;
    }

}
