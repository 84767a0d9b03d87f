/*
 * Mutable record of one marquee entry with a title, content text, an int jump type and a jump URL,
 * each kept exactly as set.
 */
package com.privoza.tlt.model.newMain;

public class MarqueeModel {
    private String title;
    private String content;
    /**
     * Reads 0 when never set, the same default as the int jump type in LifeServiceModelInfo.
     */
    private int jumpType;
    private String jumpUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
