/*
 * Plain holder for lists grouped by kind: banners, services, two circle service lists, and two
 * parallel pairs of news items and labels, hk and dz. Setters store the given list reference and
 * getters return that same reference, so nothing is copied and every field stays null until it is
 * set.
 */
package com.privoza.tlt.model;

import com.privoza.tlt.model.toutiao.NewsItem;

import java.util.List;

public class MainDataModel {
    private List<RollViewModel> banners;
    private List<TlwServiceTeamModel> tltServices;
    private List<TltCircleServiceModel> tltCircleServices;
    /**
     * Same element type as tltCircleServices, but kept as a separate list with its own accessors.
     */
    private List<TltCircleServiceModel> tltCircleThirdServices;

    private List<NewsItem> hkNewsList;
    private List<NewsItem> dzNewsList;
    /**
     * Label strings kept apart from hkNewsList; nothing in this class ties their sizes or order
     * together.
     */
    private List<String> hklabels;
    private List<String> dzlabels;

    public void setBanners(List<RollViewModel> banners) {
        this.banners = banners;
    }

    public void setTltServices(List<TlwServiceTeamModel> tltServices) {
        this.tltServices = tltServices;
    }

    /**
     * Returns the stored reference, so edits by the caller change this model's list.
     */
    public List<RollViewModel> getBanners() {
        return banners;
    }

    public List<TlwServiceTeamModel> getTltServices() {
        return tltServices;
    }

    public void setHkNewsList(List<NewsItem> hkNewsList) {
        this.hkNewsList = hkNewsList;
    }

    public void setDzNewsList(List<NewsItem> dzNewsList) {
        this.dzNewsList = dzNewsList;
    }

    public void setHklabels(List<String> hklabels) {
        this.hklabels = hklabels;
    }

    public void setDzlabels(List<String> dzlabels) {
        this.dzlabels = dzlabels;
    }

    public List<TltCircleServiceModel> getTltCircleServices() {
        return tltCircleServices;
    }

    public void setTltCircleServices(List<TltCircleServiceModel> tltCircleServices) {
        this.tltCircleServices = tltCircleServices;
    }

    public List<NewsItem> getHkNewsList() {
        return hkNewsList;
    }

    public List<NewsItem> getDzNewsList() {
        return dzNewsList;
    }

    public List<String> getHklabels() {
        return hklabels;
    }

    public List<String> getDzlabels() {
        return dzlabels;
    }

    public List<TltCircleServiceModel> getTltCircleThirdServices() {
        return tltCircleThirdServices;
    }

    public void setTltCircleThirdServices(List<TltCircleServiceModel> tltCircleThirdServices) {
        this.tltCircleThirdServices = tltCircleThirdServices;
    }
}
