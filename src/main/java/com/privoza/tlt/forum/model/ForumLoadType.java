package com.privoza.tlt.forum.model;

/**
 * 帖子列表加载类型: 全部 / 文章 / 视频
 */
public enum ForumLoadType {
    ALL,
    ARTICLE,
    VIDEO
}
