/*
 * Declares a single constant, CHOOSE, with no fields or methods.
 */
package com.privoza.tlt.AppManager.post;

public enum LabelTag {
    CHOOSE
}
