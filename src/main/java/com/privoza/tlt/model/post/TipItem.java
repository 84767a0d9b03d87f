/*
 * One topic with an id, a name, a description, two image strings, an article count and a followed
 * flag. It implements Serializable so that it can be passed as a whole object, and all its fields
 * are Strings, ints or a boolean, which serialize with no extra code.
 */
package com.privoza.tlt.model.post;

import java.io.Serializable;

/**
 * 话题
 */
public class TipItem implements Serializable {
    /**
     * No serialVersionUID is declared, so Java computes one from the class shape, and adding or
     * removing a field changes it for any stored serialized copies.
     */
    private int id;
    private String name;
    private String descr;
    private String image;
    private String smallImage;
    /**
     * A plain int with no lower bound enforced.
     */
    private int articleCount;
    private boolean followed;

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

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public int getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

}
