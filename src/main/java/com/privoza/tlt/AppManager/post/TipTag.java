/*
 * Declares three constants with no fields or methods.
 */
package com.privoza.tlt.AppManager.post;

public enum TipTag {
    ALREADY_CHOOSE,
    CHOOSE_ENTITY,
    CHOOSE_FLAG
}
