/*
 * Holds one notification record: content, title, image path, jump target and type, plus a read
 * flag, owner id and creation time. NotifyMsgVo and NotifyType both embed one as recentNotifyInfo.
 * Every accessor reads or writes its field directly with no checks, so ints default to 0 and
 * strings to null.
 */
package com.privoza.tlt.model;

//通知消息：1.灯塔通知 2.灯塔新闻 3.审核通知 4.通话通知 5.在线留言 6.系统消息
public class NotifyInfo {
    /**
     * An int here, while the nested RecentNotifyInfoBean classes store the same-named field as a
     * String.
     */
    private int dsWebView;
    private int id;
    private String jumpAddress;
    /**
     * An int, as is dsWebView; the nested bean classes keep both as Strings.
     */
    private int jumpType;
    private String notifyContent;
    private String notifyImgPath;
    private String notifyTitle;
    private int notifyTypeId;    //通知类型(id)
    private String notifyTypeName;
    /**
     * Held as text, so checks must compare it as a string with equals rather than as an int.
     */
    private String readFlag;    //是否已读（0否 1是）
    private int userid;
    /**
     * The only long field, and absent from both nested bean classes; this class applies no unit or
     * conversion to it.
     */
    private long createTime;

    public int getDsWebView() {
        return dsWebView;
    }

    public void setDsWebView(int dsWebView) {
        this.dsWebView = dsWebView;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJumpAddress() {
        return jumpAddress;
    }

    public void setJumpAddress(String jumpAddress) {
        this.jumpAddress = jumpAddress;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getNotifyContent() {
        return notifyContent;
    }

    public void setNotifyContent(String notifyContent) {
        this.notifyContent = notifyContent;
    }

    public String getNotifyImgPath() {
        return notifyImgPath;
    }

    public void setNotifyImgPath(String notifyImgPath) {
        this.notifyImgPath = notifyImgPath;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public void setNotifyTitle(String notifyTitle) {
        this.notifyTitle = notifyTitle;
    }

    public int getNotifyTypeId() {
        return notifyTypeId;
    }

    public void setNotifyTypeId(int notifyTypeId) {
        this.notifyTypeId = notifyTypeId;
    }

    public String getNotifyTypeName() {
        return notifyTypeName;
    }

    public void setNotifyTypeName(String notifyTypeName) {
        this.notifyTypeName = notifyTypeName;
    }

    public String getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
