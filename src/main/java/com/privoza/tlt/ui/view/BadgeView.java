/*
 * Declares an empty view class with no fields or methods.
 */
package com.privoza.tlt.ui.view;

public class BadgeView {
}
