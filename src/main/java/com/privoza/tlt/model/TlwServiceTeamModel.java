/*
 * Groups a list of TlwServiceModel entries under one category string. The list is stored by
 * reference, so later changes to it show through getItems.
 */
package com.privoza.tlt.model;

import java.util.List;

public class TlwServiceTeamModel {
    private String catagory;

    public void setCatagory(String catagory) {
        this.catagory = catagory;
    }

    public String getCatagory() {
        return catagory;
    }

    private List<TlwServiceModel> items;

    public void setItems(List<TlwServiceModel> items) {
        this.items = items;
    }

    public List<TlwServiceModel> getItems() {
        return items;
    }
}
