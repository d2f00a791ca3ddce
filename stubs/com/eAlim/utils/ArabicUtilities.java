// Stand-in for the com.eAlim.utils library, which no registry here serves; the shaping itself is
// Android's ICU ArabicShaping.
package com.eAlim.utils;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

public class ArabicUtilities {

    /**
     * The Arabic letters of text in their joined presentation forms.
     */
    public static String reshape(String text) {
        try {
            return new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(text);
        } catch (ArabicShapingException e) {
            return text;
        }
    }
}
