/*
 * Stand-in for ShareSDK's WeChat target (a vendor sharing service that cannot be had here): the
 * WeChat client cannot be reached, so it reports itself as not installed and a share fails.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean isClientValid() {
        return false;
    }

    @Override
    protected void doShare(ShareParams params) throws Exception {
        throw new IllegalStateException("WeChat client not installed");
    }
}
