/*
 * Stand-in for ShareSDK's WeChat target (a vendor sharing service that cannot be had here): the
 * WeChat client is an app on the phone: it is valid when the package manager has it installed, and
 * a share is handed to it with an Intent (else the share fails).
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    /** The package of the WeChat client app. */
    private static final String CLIENT = "com.tencent.mm";
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean isClientValid() {
        return installed(CLIENT);
    }

    @Override
    protected void doShare(ShareParams params) {
        send(CLIENT, params);
    }
}
