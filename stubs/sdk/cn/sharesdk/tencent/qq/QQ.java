/*
 * Stand-in for ShareSDK's QQ target (a vendor sharing service that cannot be had here): the QQ
 * client is an app on the phone: it is valid when the package manager has it installed, and a share
 * is handed to it with an Intent (else the share fails).
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    /** The package of the QQ client app. */
    private static final String CLIENT = "com.tencent.mobileqq";
    public static final String NAME = "QQ";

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
