/*
 * Mutable bean for one model entry. It holds an int id, order and layout, a name, picture and
 * description string, and two int flags, IsUseName and isMore. The accessors pass values straight
 * through, and toString lists all eight fields.
 */
package com.privoza.tlt.model.newMain;

public class MainModel {
    private int id;
    /**
     * Capitalised unlike the other fields, so setIsUseName can assign it without this: its
     * parameter isUseName differs in case, and the two names do not clash.
     */
    private int IsUseName;
    private String model_name;
    private String model_picture;
    private String model_decribe;
    private int isMore;
    private int model_order;
    private int layout;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getModel_picture() {
        return model_picture;
    }

    public void setModel_picture(String model_picture) {
        this.model_picture = model_picture;
    }

    public String getModel_decribe() {
        return model_decribe;
    }

    public void setModel_decribe(String model_decribe) {
        this.model_decribe = model_decribe;
    }

    public int getIsMore() {
        return isMore;
    }


    public void setIsMore(int isMore) {
        this.isMore = isMore;
    }

    public int getModel_order() {
        return model_order;
    }

    public void setModel_order(int model_order) {
        this.model_order = model_order;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public int getIsUseName() {
        return IsUseName;
    }

    public void setIsUseName(int isUseName) {
        IsUseName = isUseName;
    }

    /**
     * Overrides Object.toString without the annotation. It prints every field, showing null
     * strings as null, so a new field only appears in the output once it is added here by hand.
     */
    public String toString() {
        return "MainModel [id=" + this.id + ", model_name=" + this.model_name + ", model_picture=" + this.model_picture + ", model_decribe=" + this.model_decribe + ", isMore=" + this.isMore + ", model_order=" + this.model_order + ", layout=" + this.layout + ", IsUseName=" + this.IsUseName + "]";
    }
}
