/*
 * Declares ten constants with no fields or methods, so each is identified only by its name.
 */
package com.privoza.tlt.AppManager.post;

/**
 * 帖子相关的 Intent / Bundle 键
 */
public enum PostTag {
    ARTICLE_DELETE,
    ARTICLE_ENTITY,
    ARTICLE_ID,
    ARTICLE_POSITION,
    FOLLOW_STATUS,
    IS_PRIVACY,
    IS_VIDEO,
    ITEM_TYPE,
    SEARCH_KEY,
    SHOW_SEARCH_RESULT
}
