// Stand-in for the Umeng share SDK's com.umeng.socialize.bean.SHARE_MEDIA.
package com.umeng.socialize.bean;

/** The share targets, each with the name the share board shows. */
public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), QQ("QQ");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
