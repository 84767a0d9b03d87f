package com.umeng.socialize.media;

/**
 * Stand-in for Umeng share's UMMin: a WeChat mini program card (fallback web page URL, mini
 * program original id and page path, title, description, thumbnail).
 */
public class UMMin extends UMWeb {
    private String mPath;
    private String mUserName;

    public UMMin(String webpageUrl) {
        super(webpageUrl);
    }

    public void setPath(String path) {
        mPath = path;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getPath() {
        return mPath;
    }

    public String getUserName() {
        return mUserName;
    }
}
