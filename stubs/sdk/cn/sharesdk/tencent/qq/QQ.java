/*
 * Stand-in for ShareSDK's QQ target (a vendor sharing service that cannot be had here): the QQ
 * client cannot be reached, so it reports itself as not installed and a share fails.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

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
        throw new IllegalStateException("QQ client not installed");
    }
}
