package com.syvavan.vlive.util;

import java.util.Locale;

public class PriceFormatter {

    /**
     * A price in fen as yuan with two decimals, e.g. 1990 gives "¥19.90".
     */
    public static String format(int fen) {
        return String.format(Locale.CHINA, "¥%d.%02d", fen / 100, fen % 100);
    }
}
