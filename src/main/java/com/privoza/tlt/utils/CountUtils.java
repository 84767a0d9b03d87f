/*
 * Formats counts as short display strings: small values print as digits, larger ones as truncated
 * thousands ("k+") or ten-thousands ("w+").
 */
package com.privoza.tlt.utils;

public class CountUtils {
    /**
     *
     * 0-10000之间为数字，大于10000就为1w+
     * @param integer
     * @return
     */
    public static final String convertCountBaseW(int integer) {
        if (integer < 0 || integer >= 10000) {
            return (integer / 10000) + "w+";
        }

        return integer + "";
    }

    /**
     * 0-1000之间为数字，大于1000就为1k+
     * @param integer
     * @return
     */
    public static final String convertCountBaseK(int integer) {
        // For example, 2500 gives "2k+", and 25000 is handed to convertCountBaseW and gives "2w+".
        if (integer < 0 || integer >= 1000) {
            if (integer < 10000) {
                return (integer / 1000) + "k+";
            }

            return convertCountBaseW(integer);
        }

        return integer + "";
    }
}
