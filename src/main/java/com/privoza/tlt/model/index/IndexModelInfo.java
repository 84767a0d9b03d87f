/*
 * List entry for the index feed that a multi-type adapter can render: it implements
 * MultiItemEntity, so getItemType picks the row layout. It also carries the title, source, post
 * time, three thumbnail slots, jump type and address, and a new-webview flag, each with a plain
 * getter and setter.
 */
package com.privoza.tlt.model.index;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.Date;

public class IndexModelInfo implements MultiItemEntity {
    private int itemType;
    private String title;
    private String origin;
    /**
     * Post time as a java.util.Date, which is mutable. The getter and setter share the same object
     * with callers.
     */
    private Date postTime;
    private String thumbnail1;
    private String thumbnail2;
    private String thumbnail3;
    /**
     * Jump type is an int code that stays 0 until set; this class does not interpret it.
     */
    private int jumpType;
    private String jumpAddress;
    /**
     * An int, not a boolean, so any non-zero meaning is up to the reader; it stays 0 until set.
     */
    private int newWebview;

    /**
     * Required by MultiItemEntity; it returns the stored itemType without mapping or range checks.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public Date getPostTime() {
        return postTime;
    }

    public void setPostTime(Date postTime) {
        this.postTime = postTime;
    }

    public String getThumbnail1() {
        return thumbnail1;
    }

    public void setThumbnail1(String thumbnail1) {
        this.thumbnail1 = thumbnail1;
    }

    public String getThumbnail2() {
        return thumbnail2;
    }

    public void setThumbnail2(String thumbnail2) {
        this.thumbnail2 = thumbnail2;
    }

    public String getThumbnail3() {
        return thumbnail3;
    }

    public void setThumbnail3(String thumbnail3) {
        this.thumbnail3 = thumbnail3;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpAddress() {
        return jumpAddress;
    }

    public void setJumpAddress(String jumpAddress) {
        this.jumpAddress = jumpAddress;
    }

    public int getNewWebview() {
        return newWebview;
    }

    public void setNewWebview(int newWebview) {
        this.newWebview = newWebview;
    }
}
