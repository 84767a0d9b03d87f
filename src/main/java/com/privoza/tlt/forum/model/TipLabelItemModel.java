/*
 * Holds one topic category: its id, name and topic list, plus a check flag that starts false.
 */
package com.privoza.tlt.forum.model;

import com.privoza.tlt.model.post.TipItem;
import java.util.List;

/**
 * 话题分类
 */
public class TipLabelItemModel {
    private int id;
    private String name;
    private List<TipItem> topics;
    /**
     * No member here reads check, so the selection state is whatever the last setCheck call left.
     */
    private boolean check;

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

    public List<TipItem> getTopics() {
        return topics;
    }

    public void setTopics(List<TipItem> topics) {
        this.topics = topics;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

}
