/*
 * One tag with an int id, a name, a privacy flag and an int total, kept as plain mutable fields.
 */
package com.privoza.tlt.model.post;

/**
 * 帖子标签
 */
public class LabelItem {
    private int id;
    private String name;
    private boolean privacy;
    /**
     * A plain int with no bounds check, so a negative value passes through unchanged.
     */
    private int total;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPrivacy() {
        return privacy;
    }

    public void setPrivacy(boolean privacy) {
        this.privacy = privacy;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
