/*
 * One content entry with a title, an image, a nested JumpInfoDTO and a flag for whether the jump
 * needs login, each set field by field through setters.
 */
package com.privoza.tlt.model.multi;

public class MultiContentEntity {
    private String title;
    private String image;
    /**
     * Null until set, so callers of getJumpInfoDTO must check it before reading the type or
     * address.
     */
    private JumpInfoDTO jumpInfoDTO;
    private boolean jumpNeedLogin;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public JumpInfoDTO getJumpInfoDTO() {
        return jumpInfoDTO;
    }

    public void setJumpInfoDTO(JumpInfoDTO jumpInfoDTO) {
        this.jumpInfoDTO = jumpInfoDTO;
    }

    public boolean isJumpNeedLogin() {
        return jumpNeedLogin;
    }

    public void setJumpNeedLogin(boolean jumpNeedLogin) {
        this.jumpNeedLogin = jumpNeedLogin;
    }
}
