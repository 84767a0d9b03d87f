/*
 * Declares three constants with no fields or methods.
 */
package com.privoza.tlt.AppManager.search;

public enum SearchType {
    FORUM,
    NEWS,
    SEARCH_TYPE
}
