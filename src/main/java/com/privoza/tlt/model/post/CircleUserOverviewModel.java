/*
 * Bundles a UserProfile with a list of LabelItem entries. Both are stored by reference through
 * setters and stay null until set.
 */
package com.privoza.tlt.model.post;

import com.privoza.tlt.database.user.UserProfile;
import java.util.List;

/**
 * 用户圈子主页
 */
public class CircleUserOverviewModel {
    private UserProfile user;
    private List<LabelItem> circleUserCentreLabels;

    public UserProfile getUser() {
        return user;
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }

    public List<LabelItem> getCircleUserCentreLabels() {
        return circleUserCentreLabels;
    }

    public void setCircleUserCentreLabels(List<LabelItem> circleUserCentreLabels) {
        this.circleUserCentreLabels = circleUserCentreLabels;
    }

}
