/*
 * Declares a single constant, ORDER_DETAIL_URL, with no fields or methods.
 */
package com.privoza.tlt.AppManager.pay;

public enum PayTag {
    ORDER_DETAIL_URL
}
