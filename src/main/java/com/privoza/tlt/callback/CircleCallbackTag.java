package com.privoza.tlt.callback;

/**
 * Keys for CallbackManager in the circle feature. Each tag holds at most one callback at a time.
 */
public enum CircleCallbackTag implements BaseCallBackTag {
    //平台跳转详情
    TLT_CIRCLE_SHOW_DETAIL,
    //作者关注
    TLT_CIRCLE_AUTHOR_FOLLOW,
    //文章点赞
    TLT_CIRCLE_ARTICLE_LIKE,
    //文章评论点赞
    TLT_CIRCLE_ARTICLE_COMMENT_LIKE,
    //平台跳转文章详情
    TLT_CIRCLE_TO_ARTICLE_DETAIL,
    //列表页评论
    CLICK_COMMENT_IN_LIST,
    //删除评论
    CLICK_DELETE_COMMENT,
    //视频中评论
    CLICK_COMMENT_IN_VIDEO,
    //检查关注状态
    CHECK_FOLLOW_STATUS,
    //举报文章结果
    COMPLAINT_ARTICLE_RESULT
}
