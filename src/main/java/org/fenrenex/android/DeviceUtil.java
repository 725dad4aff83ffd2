/*
 * Reports a large or extra large screen by masking the size bits of the configuration's screen
 * layout; the size constants are ordered, so >= LARGE covers both.
 */
package org.fenrenex.android;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Facts about the device.
 */
public class DeviceUtil {

    /** True on a large or extra large screen. */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}
