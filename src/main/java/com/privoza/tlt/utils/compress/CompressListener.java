package com.privoza.tlt.utils.compress;

/**
 * @description: 图片压缩相关接口
 **/
public interface CompressListener <T> {

    /**
     * 压缩成功
     * @param t 文件（集合）
     */
    void onSuccess(T t);

    /**
     * 压缩失败
     * @param errorMessage 错误相关信息
     */
    void onError(String errorMessage);

    /**
     * 开始压缩
     */
    void onStar();
}
