// A small working replacement for SHARE_MEDIA of the Umeng share SDK (com.umeng.socialize): the targets used.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("朋友圈"),
    WEIXIN_FAVORITE("微信收藏");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    /** The name shown as the share chooser's title. */
    public String getLabel() {
        return label;
    }
}
