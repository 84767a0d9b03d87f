/*
 * Same shape as NotifyMsgVo: a notification category with badge count, icon path, id, name and
 * order number, plus its latest notification as a NotifyInfo. The static nested
 * RecentNotifyInfoBean repeats the notification fields, with dsWebView and jumpType as Strings and
 * without createTime. Each accessor is a direct field read or write with no checks, so ints start
 * at 0 and references at null.
 */
package com.privoza.tlt.model;

//通知消息：1.灯塔通知 2.灯塔新闻 3.审核通知 4.通话通知 5.在线留言 6.系统消息
public class NotifyType {
    /**
     * Unread count for the category; an int with no lower bound enforced here.
     */
    private int badge;
    private String iconPath;
    private int id;
    private String notifyTypeName;
    /**
     * Plain int; no ordering is applied within this class.
     */
    private int orderNum;
    /**
     * A NotifyInfo, not the nested bean, so its jumpType and dsWebView are ints and createTime is
     * present.
     */
    private NotifyInfo recentNotifyInfo;

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNotifyTypeName() {
        return notifyTypeName;
    }

    public void setNotifyTypeName(String notifyTypeName) {
        this.notifyTypeName = notifyTypeName;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public NotifyInfo getRecentNotifyInfo() {
        return recentNotifyInfo;
    }

    public void setRecentNotifyInfo(NotifyInfo recentNotifyInfo) {
        this.recentNotifyInfo = recentNotifyInfo;
    }

    /**
     * Static nested class, so its instances exist independently of any NotifyType.
     */
    public static class RecentNotifyInfoBean {
        /**
         * Text version of NotifyInfo's int dsWebView.
         */
        private String dsWebView;
        private int id;
        private String jumpAddress;
        /**
         * Text version of NotifyInfo's int jumpType.
         */
        private String jumpType;
        private String notifyContent;
        private String notifyImgPath;
        private String notifyTitle;
        private int notifyTypeId;         //通知类型(id)
        private String notifyTypeName;
        /**
         * A text flag like NotifyInfo.readFlag, so comparisons must use String equality.
         */
        private String readFlag;          //是否已读（0否 1是
        /**
         * Final field: this bean has no createTime, unlike NotifyInfo.
         */
        private int userid;

        public String getDsWebView() {
            return dsWebView;
        }

        public void setDsWebView(String dsWebView) {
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

        public String getJumpType() {
            return jumpType;
        }

        public void setJumpType(String jumpType) {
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
    }
}
