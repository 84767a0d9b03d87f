/*
 * Holds one notification category entry: unread badge count, icon path, name, id and sort order,
 * plus the category's most recent notification as a NotifyInfo. A static nested
 * RecentNotifyInfoBean carries the notification fields in a second form, with dsWebView and
 * jumpType as Strings and no createTime. All accessors read and write fields directly. NotifyType
 * has the same fields, accessors and nested class.
 */
package com.privoza.tlt.model;

//通知消息：1.灯塔通知 2.灯塔新闻 3.审核通知 4.通话通知 5.在线留言 6.系统消息 7.其他
public class NotifyMsgVo {
    private int badge;              //未读消息数
    private String iconPath;        //图标
    private String notifyTypeName;  //消息类别名称
    private int id;                 //消息类别id
    /**
     * Stored as given; this class does no sorting, so ordering by this value is left to the
     * caller.
     */
    private int orderNum;           //消息类别排序
    /**
     * Typed as NotifyInfo rather than the nested bean, so it carries int dsWebView and jumpType
     * and the createTime field; null until set.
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
     * Static, so its instances need no enclosing NotifyMsgVo.
     */
    public static class RecentNotifyInfoBean {
        /**
         * String form of NotifyInfo's int dsWebView.
         */
        private String dsWebView;
        private int id;
        private String jumpAddress;
        /**
         * String form of NotifyInfo's int jumpType.
         */
        private String jumpType;
        private String notifyContent;
        private String notifyImgPath;
        private String notifyTitle;
        private int notifyTypeId;  //通知类型(id)
        private String notifyTypeName;
        /**
         * The same text flag as NotifyInfo.readFlag, so it is compared as a String.
         */
        private String readFlag;    //是否已读（0否 1是
        /**
         * Last field; the bean ends here without NotifyInfo's createTime, so that value is not
         * carried in this form.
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
