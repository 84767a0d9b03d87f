/*
 * Mutable bean for one content block. It holds identifiers and title texts, a more-button name
 * with its JumpInfoDTO target and login flag, a virtualView string, and the list of
 * MultiContentEntity entries to show. Its flags use the Boolean wrapper, so each one can be null
 * as well as true or false, and the is-style getters return that Boolean as it is.
 */
package com.privoza.tlt.model.multi;

import java.util.List;

public class MultiDataEntity {
    private Integer id;
    /**
     * A null here means unset, and a caller writing if (entity.isMoreBtn()) gets a
     * NullPointerException from auto-unboxing, while Boolean.TRUE.equals(...) treats null as
     * false; the same holds for moreBtnJumpNeedLogin and titleBar.
     */
    private Boolean moreBtn;
    private JumpInfoDTO moreBtnJumpInfoDTO;
    private Boolean moreBtnJumpNeedLogin;
    private String moreBtnName;
    private String name;
    private String subtitle;
    private String title;
    private Boolean titleBar;
    private String virtualView;

    /**
     * Returned by reference from getDatas and null until setDatas is called.
     */
    private List<MultiContentEntity> datas;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Boolean isMoreBtn() {
        return moreBtn;
    }

    public void setMoreBtn(Boolean moreBtn) {
        this.moreBtn = moreBtn;
    }

    public JumpInfoDTO getMoreBtnJumpInfoDTO() {
        return moreBtnJumpInfoDTO;
    }

    public void setMoreBtnJumpInfoDTO(JumpInfoDTO moreBtnJumpInfoDTO) {
        this.moreBtnJumpInfoDTO = moreBtnJumpInfoDTO;
    }

    public Boolean isMoreBtnJumpNeedLogin() {
        return moreBtnJumpNeedLogin;
    }

    public void setMoreBtnJumpNeedLogin(Boolean moreBtnJumpNeedLogin) {
        this.moreBtnJumpNeedLogin = moreBtnJumpNeedLogin;
    }

    public String getMoreBtnName() {
        return moreBtnName;
    }

    public void setMoreBtnName(String moreBtnName) {
        this.moreBtnName = moreBtnName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean isTitleBar() {
        return titleBar;
    }

    public void setTitleBar(Boolean titleBar) {
        this.titleBar = titleBar;
    }

    public String getVirtualView() {
        return virtualView;
    }

    public void setVirtualView(String virtualView) {
        this.virtualView = virtualView;
    }

    public List<MultiContentEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<MultiContentEntity> datas) {
        this.datas = datas;
    }
}
