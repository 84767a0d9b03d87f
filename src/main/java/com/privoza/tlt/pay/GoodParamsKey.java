/*
 * Holds the key strings for a good's icon, title, description, total price and unit.
 */
package com.privoza.tlt.pay;

public class GoodParamsKey {

    public static final String KEY_GOOD_ICON = "icon";
    public static final String KEY_GOOD_TITLE = "title";
    public static final String KEY_GOOD_DESCRIPTION = "description";
    public static final String KEY_TOTAL_PRICE = "total";
    public static final String KEY_UNIT = "unit";

}
