/*
 * Loads a typeface from the app assets, so the name "abc" reads "fonts/abc.ttf".
 */
package com.evvivan.urduQuran.helper;

import android.content.Context;
import android.graphics.Typeface;

public class FontHelper {

    public static Typeface readFont(Context mContext, String fontName) {
        return Typeface.createFromAsset(mContext.getAssets(), "fonts/" + fontName + ".ttf");
    }

}
