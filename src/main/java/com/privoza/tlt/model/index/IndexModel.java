/*
 * Holds one home-page module's settings as boxed Integer and String fields with plain accessors.
 * It is Serializable with a fixed serialVersionUID of 1L. Because every number is an Integer, an
 * unset field reads as null rather than 0, and unboxing it into an int throws
 * NullPointerException. IndexVo pairs one of these with its list of IndexModelInfo entries.
 */
package com.privoza.tlt.model.index;

import java.io.Serializable;

/**
 * 首页模块模型
 */
public class IndexModel implements Serializable{
    /**
     * Keeping this at 1L lets data written before a compatible field change still deserialize.
     * Changing it makes older serialized instances fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id is an Integer, so it stays null until set, which lets a missing id be told apart from an
     * id of 0.
     */
    private Integer id;                 // ID
    private String title;               // 标题（如 "今日推荐"）
    private String describe;             // 描述
    /**
     * The yes/no fields showTitle, moreItem, moreItemNewWeb, childScroll, modelShow and
     * modelDivide are Integers with no check on their value. Which numbers mean yes is not defined
     * here.
     */
    private Integer showTitle;          // 是否显示标题
    private Integer modelId;            // 模块表示
    private Integer moreItem;           // 是否显示更多按钮
    private Integer moreItemJumpType;   // 更多按钮点击跳转类型
    private Integer moreItemNewWeb;     // 点击更多按钮后是否弹出新窗口
    private String moreItemJumpAddress; // 更多按钮点击跳转地址
    private Integer childLayout;        // 首页子项显示方式
    private Integer childScroll;        // 首页子项是否可滚动
    private Integer childRowCount;      // 子项布局每行的数量
    private Integer orderNum;           // 动态数据返回条目
    private Integer modelShow;          // 模型是否展示
    private Integer modelVersion;       // 模型版本
    private Integer modelDivide;        // 是否有分割线

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public Integer getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(Integer showTitle) {
        this.showTitle = showTitle;
    }

    public Integer getModelId() {
        return modelId;
    }

    public void setModelId(Integer modelId) {
        this.modelId = modelId;
    }

    public Integer getMoreItem() {
        return moreItem;
    }

    public void setMoreItem(Integer moreItem) {
        this.moreItem = moreItem;
    }

    public Integer getMoreItemJumpType() {
        return moreItemJumpType;
    }

    public void setMoreItemJumpType(Integer moreItemJumpType) {
        this.moreItemJumpType = moreItemJumpType;
    }

    public Integer getMoreItemNewWeb() {
        return moreItemNewWeb;
    }

    public void setMoreItemNewWeb(Integer moreItemNewWeb) {
        this.moreItemNewWeb = moreItemNewWeb;
    }

    public String getMoreItemJumpAddress() {
        return moreItemJumpAddress;
    }

    public void setMoreItemJumpAddress(String moreItemJumpAddress) {
        this.moreItemJumpAddress = moreItemJumpAddress;
    }

    public Integer getChildLayout() {
        return childLayout;
    }

    public void setChildLayout(Integer childLayout) {
        this.childLayout = childLayout;
    }

    public Integer getChildScroll() {
        return childScroll;
    }

    public void setChildScroll(Integer childScroll) {
        this.childScroll = childScroll;
    }

    public Integer getChildRowCount() {
        return childRowCount;
    }

    public void setChildRowCount(Integer childRowCount) {
        this.childRowCount = childRowCount;
    }

    public Integer getModelShow() {
        return modelShow;
    }

    public void setModelShow(Integer modelShow) {
        this.modelShow = modelShow;
    }

    public Integer getModelVersion() {
        return modelVersion;
    }

    public void setModelVersion(Integer modelVersion) {
        this.modelVersion = modelVersion;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    public Integer getModelDivide() {
        return modelDivide;
    }

    public void setModelDivide(Integer modelDivide) {
        this.modelDivide = modelDivide;
    }

    /**
     * This static accessor exposes the serialization constant. Being static, it is not a bean
     * property and the constant is not written into the serialized form.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
