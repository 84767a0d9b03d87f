/*
 * Pairs one IndexModel with its list of IndexModelInfo entries as a plain holder. Both start null
 * and are stored by reference through the setters.
 */
package com.privoza.tlt.model.index;

import java.util.List;

public class IndexVo {
    private IndexModel indexModel;
    private List<IndexModelInfo> indexModelInfos;

    public IndexModel getIndexModel() {
        return indexModel;
    }

    public void setIndexModel(IndexModel indexModel) {
        this.indexModel = indexModel;
    }

    public List<IndexModelInfo> getIndexModelInfos() {
        return indexModelInfos;
    }

    public void setIndexModelInfos(List<IndexModelInfo> indexModelInfos) {
        this.indexModelInfos = indexModelInfos;
    }
}
