/*
 * Pairs one MainModel with its list of MainModelInfo entries. toString concatenates both, which
 * calls MainModel.toString and the list's own toString, and prints null for either one when it is
 * unset.
 */
package com.privoza.tlt.model.newMain;

import java.util.List;

public class MainModelVo {
    private MainModel model;
    private List<MainModelInfo> mainMoelInfos;

    public MainModel getModel() {
        return model;
    }

    public void setModel(MainModel model) {
        this.model = model;
    }

    public List<MainModelInfo> getMainMoelInfos() {
        return mainMoelInfos;
    }

    public void setMainMoelInfos(List<MainModelInfo> mainMoelInfos) {
        this.mainMoelInfos = mainMoelInfos;
    }

    public String toString() {
        return "MainModelVo [model=" + this.model + ", mainMoelInfos=" + this.mainMoelInfos + "]";
    }

}
