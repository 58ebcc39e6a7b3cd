/*
 * Reads a color resource through Context.getColor on API 23 and later, and through the older
 * Resources.getColor below that.
 */
package com.alvadex.foodpost.main.other.utils;

import android.content.Context;
import android.os.Build;

public class CompatUtil {

    public static final int getColor(Context context, int id) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.M) {
            return context.getColor(id);
        } else {
            return context.getResources().getColor(id);
        }
    }
}
