/*
 * Holds hot topics as typed TipItem objects and home labels as raw fastjson JSONObject values,
 * whose fields are read by key without compile-time checks.
 */
package com.privoza.tlt.model.post;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class CircleHomeData {
    private List<TipItem> hotTopics;
    private List<JSONObject> homeLabels;

    public List<TipItem> getHotTopics() {
        return hotTopics;
    }

    public void setHotTopics(List<TipItem> hotTopics) {
        this.hotTopics = hotTopics;
    }

    public List<JSONObject> getHomeLabels() {
        return homeLabels;
    }

    public void setHomeLabels(List<JSONObject> homeLabels) {
        this.homeLabels = homeLabels;
    }
}
